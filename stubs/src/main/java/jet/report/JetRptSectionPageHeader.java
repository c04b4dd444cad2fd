// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

public class JetRptSectionPageHeader extends JetRptObject implements jet.controls.JetContainable {

	public JetRptSectionPageHeader() {
	}

	public String getInstName() {
		return null;
	}
}
