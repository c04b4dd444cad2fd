// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

public class JetRptSectionPageFooter extends JetRptObject implements jet.controls.JetContainable {

	public JetRptSectionPageFooter() {
	}
}
