// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

public class JetRptPageStart extends JetRptObject {

	public JetRptPageStart() {
	}

	public JetRptPagePanel getPagePanel() {
		return null;
	}

	public void setPagePanel(JetRptPagePanel jetRptPagePanel) {
	}
}
