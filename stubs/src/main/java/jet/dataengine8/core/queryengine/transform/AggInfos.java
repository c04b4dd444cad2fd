// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine8.core.queryengine.transform;

import jet.dataengine.api.query.AggregationKey;

public class AggInfos {

	public AggInfos() {
	}

	public AggregationKey[] getAggKey() {
		return null;
	}

	public Integer[] getGroupbyOrder() {
		return null;
	}

	public String[] getGroupbys() {
		return null;
	}
}
