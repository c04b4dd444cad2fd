// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectLogic;

import jet.ireport.IDataContainer;
import jet.report.filter.JetFilterExpression;

public class JetFilterExpLogic extends DataContainerLogic {

	public JetFilterExpLogic() {
	}

	public JetFilterExpression getBrowserJetFilterExpression(IDataContainer iDataContainer, int i) {
		return null;
	}
}
