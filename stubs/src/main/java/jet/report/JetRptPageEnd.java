// Stand-in for a class of the missing report engine, written from its callers.
// Marks in a report body where the page panel it names ends.
package jet.report;

public class JetRptPageEnd extends JetRptObject implements jet.controls.JetContainable {

	public jet.controls.JetReference pagePanel = new jet.controls.JetReference(this, "PagePanel");

	public JetRptPageEnd() {
	}

	public JetRptPagePanel getPagePanel() {
		return (JetRptPagePanel) pagePanel.getObject();
	}

	public void setPagePanel(JetRptPagePanel jetRptPagePanel) {
		pagePanel.setObject(jetRptPagePanel);
	}
}
