// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.specialFunc.grpByRange;

public class NumbericIntervalGrpBy extends GroupByRange {

	public NumbericIntervalGrpBy() {
	}

	public Object getStartLine() {
		return null;
	}

	public Object isIncreasedInterval() {
		return null;
	}

	public boolean isValueChangedInterval() {
		return false;
	}
}
