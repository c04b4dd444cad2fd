// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api;

import jet.dataengine.api.expression.IExpression;

public interface DataContainerDataInfo {

	default IExpression getBrowseFilter() {
		return null;
	}

	default int getComponentQueryId() {
		return 0;
	}

	default int getDataQueryId() {
		return 0;
	}
}
