// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

public class JetRptSectionPagePanel extends JetRptObject implements jet.controls.JetContainable {

	public JetRptSectionPagePanel() {
	}
}
