// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.impl;

import jet.dataengine.api.expression.IExpression;

public class DataContainerDataInfoImpl {

	public DataContainerDataInfoImpl() {
	}

	public void setBrowseFilter(IExpression iExpression) {
	}

	public void setComponentQueryId(int i) {
	}

	public void setDataQueryId(int i) {
	}
}
