// Stand-in for a class of the missing report engine, written from its callers.
// Marks in a report body where the page panel it names ends.
package jet.report;

public class JetRptPageEnd extends JetRptObject {

	private JetRptPagePanel pagePanel;

	public JetRptPageEnd() {
	}

	public JetRptPagePanel getPagePanel() {
		return pagePanel;
	}

	public void setPagePanel(JetRptPagePanel jetRptPagePanel) {
		pagePanel = jetRptPagePanel;
	}
}
