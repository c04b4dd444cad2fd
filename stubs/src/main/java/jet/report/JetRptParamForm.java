// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

public class JetRptParamForm extends JetRptObject implements jet.controls.JetContainable {

	public JetRptParamForm() {
	}
}
