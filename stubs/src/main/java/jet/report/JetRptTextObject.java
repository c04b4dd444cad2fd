// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

public class JetRptTextObject extends JRObjectTemplate implements jet.controls.JetContainable {

	public JetRptTextObject() {
	}
}
