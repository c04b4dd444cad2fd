// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import jet.controls.JetObject;

public class JetRptPageEnd extends JetObject {

	public JetRptPageEnd() {
	}

	public int getIndexInChildren() {
		return 0;
	}

	public void setPagePanel(JetRptPagePanel jetRptPagePanel) {
	}
}
