// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectLogic;

import jet.controls.JetObject;
import jet.report.JetRptGroupPanel;

public class TableLogic extends DataContainerLogic {

	public TableLogic() {
	}

	public JetObject getTable(JetRptGroupPanel jetRptGroupPanel) {
		return null;
	}
}
