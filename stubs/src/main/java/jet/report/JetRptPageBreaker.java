// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

public class JetRptPageBreaker extends JetRptObject implements jet.controls.JetContainable {

	public JetRptPageBreaker() {
	}

	public String getInstNameDirectly() {
		return null;
	}
}
