// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectLogic;

import jet.controls.JetObject;
import jet.report.JetRptGroupPanel;

public class SectionObjectLogic extends DataContainerLogic {

	public SectionObjectLogic() {
	}

	public JetObject getSectionObject(JetRptGroupPanel jetRptGroupPanel) {
		return null;
	}
}
