/*
 * Holds the five strings of a catalog summary, set by the constructor, plus an optional special
 * function.
 */
package jet.api;

/**
 * Name, description, aggregate function, field and group-by field of a catalog summary, with its
 * special function if any.
 */
public class SummaryInfo {
	String name;
	String description;
	String function;
	String field;
	String groupBy;
	/**
	 * Stays null for a summary without a special function; callers must check for null before
	 * reading it.
	 */
	SpecFuncInfo specFuncInfo;

	public SummaryInfo(String name, String description, String function, String field, String groupBy) {
		this.name = name;
		this.description = description;
		this.function = function;
		this.field = field;
		this.groupBy = groupBy;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getFunction() {
		return function;
	}

	public String getField() {
		return field;
	}

	public String getGroupBy() {
		return groupBy;
	}

	public SpecFuncInfo getSpecFuncInfo() {
		return specFuncInfo;
	}

	/**
	 * Replaces any earlier special function; passing null removes it.
	 */
	public void setSpecFuncInfo(SpecFuncInfo specFuncInfo) {
		this.specFuncInfo = specFuncInfo;
	}
}
