// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.specialFunc.grpByRange;

public class DateTimeIntervalGrpBy extends GroupByRange {

	public DateTimeIntervalGrpBy() {
	}

	public Object getFirstDayOfWeek() {
		return null;
	}

	public Number getStartLine() {
		return null;
	}

	public Object getTimeZoneOffset() {
		return null;
	}

	public boolean isRuntimeTimezoneUsed() {
		return false;
	}
}
