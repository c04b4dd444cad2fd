// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api;

import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.report.JetRptSortContainer;

public class IBrowseInfoProvider {

	public IBrowseInfoProvider() {
	}

	public IBooleanExpression getBrowseFilter(String string) {
		return null;
	}

	public JetRptSortContainer getBrowseSort(String string) {
		return null;
	}
}
