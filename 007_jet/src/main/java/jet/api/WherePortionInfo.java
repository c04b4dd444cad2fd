/*
 * Holds a where portion string set once and returned unchanged.
 */
package jet.api;

/**
 * The SQL text of a where portion.
 */
public class WherePortionInfo {
	String wherePortion;

	public WherePortionInfo(String wherePortion) {
		this.wherePortion = wherePortion;
	}

	public String getWherePortion() {
		return wherePortion;
	}
}
