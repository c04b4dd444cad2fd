// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.specialFunc.grpByRange;

public class StringIntervalGrpBy extends GroupByRange {

	public StringIntervalGrpBy() {
	}

	public Object getCaseSensitive() {
		return null;
	}

	public Object getFormatOfGrpName() {
		return null;
	}

	public Object getStartLineType() {
		return null;
	}
}
