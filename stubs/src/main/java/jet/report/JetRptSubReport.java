// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

public class JetRptSubReport extends JetRptObject implements jet.controls.JetContainable {

	public FormatProperty importParamValues;

	public Object paramListAuto;

	public jet.controls.JetString reportSet;

	public JetRptSubReport() {
	}
}
