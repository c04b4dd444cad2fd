// Stand-in for a class of the missing report engine (its data service API), written from its callers.
package jet.dataservice.api;

import jet.dataengine.api.expression.IExpression;

public class JDataChannel {

	public JDataChannel() {
	}

	public void setColumns(String[] strings) {
	}

	public void setComponetQueryIds(int[] is) {
	}

	public void setDhtmlFilters(IExpression[] iExpressions) {
	}

	public void setOnScreenFlt(IExpression iExpression) {
	}

	public void setQualifyNames(String[] strings) {
	}
}
