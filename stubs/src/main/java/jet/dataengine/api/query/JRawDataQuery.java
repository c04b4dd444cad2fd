// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.query;

import jet.dataengine.api.expression.IExpression;

public class JRawDataQuery {

	public JRawDataQuery() {
	}

	public int getQueryId() {
		return 0;
	}

	public void setFilters(IExpression iExpression) {
	}

	public void setMappingNames(String[] strings) {
	}
}
