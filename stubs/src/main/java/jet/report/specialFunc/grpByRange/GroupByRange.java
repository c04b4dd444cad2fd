// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.specialFunc.grpByRange;

import jet.report.specialFunc.SpecialFunction;

public class GroupByRange extends SpecialFunction {

	public GroupByRange() {
	}

	public int getGroupByRangeType() {
		return 0;
	}

	public Number getInterval() {
		return null;
	}

	public Object getOthersGroupingName() {
		return null;
	}

	public Object isGroupingToOthers() {
		return null;
	}
}
