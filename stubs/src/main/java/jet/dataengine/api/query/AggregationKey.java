// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.query;

public class AggregationKey {

	public AggregationKey() {
	}

	public Object getAggFunctionType() {
		return null;
	}

	public String getBaseColumn() {
		return null;
	}
}
