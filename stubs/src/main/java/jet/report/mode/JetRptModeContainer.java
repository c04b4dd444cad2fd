// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.mode;


// The render modes of a report, a part of the report.
public class JetRptModeContainer extends jet.report.JetRptObject implements jet.controls.JetContainable {

	public JetRptModeContainer() {
	}
}
