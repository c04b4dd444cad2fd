// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.table;

import jet.controls.JetContainable;

public class JetRptTableDetail extends JetRptTableRowObject implements JetContainable {

	public jet.controls.JetBoolean invisible = new jet.controls.JetBoolean(this, "Invisible", false);

	public jet.controls.JetBoolean suppressed = new jet.controls.JetBoolean(this, "Suppressed", false);

	public JetRptTableDetail() {
	}
}
