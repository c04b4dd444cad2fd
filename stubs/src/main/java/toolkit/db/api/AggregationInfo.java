// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db.api;

public class AggregationInfo {

	public AggregationInfo() {
	}

	public AggregationInfo(ColumnInfo columnInfo, Object object) {
	}
}
