/*
 * Pairs a query name with a flag, both set only by the constructor.
 */
package jet.api;

/**
 * A query unioned to another, and whether the union keeps duplicates (UNION ALL).
 */
public class UnionInfo {
	String queryName;
	boolean unionStatus;

	public UnionInfo(String queryName, boolean unionStatus) {
		this.queryName = queryName;
		this.unionStatus = unionStatus;
	}

	public String getQueryName() {
		return queryName;
	}

	public boolean getUnionStatus() {
		return unionStatus;
	}
}
