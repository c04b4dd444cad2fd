// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.table;

import jet.controls.JetContainable;
import jet.report.JetRptObject;

public class JetRptTableDetail extends JetRptObject implements JetContainable {

	public jet.controls.JetBoolean invisible;

	public jet.controls.JetBoolean suppressed;

	public JetRptTableDetail() {
	}
}
