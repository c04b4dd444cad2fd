// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.table;

import jet.report.JetRptObject;

public class JetRptTableColumn extends JetRptObject implements jet.controls.JetContainable {

	// A column of a table: the data it shows (a business-view element) and whether it is hidden.
	public jet.controls.JetString bindData = new jet.controls.JetString(this, "BindDataName");

	public jet.controls.JetBoolean invisible = new jet.controls.JetBoolean(this, "Invisible", false);

	public jet.controls.JetUnitNumber columnWidth = new jet.controls.JetUnitNumber(this, "ColumnWidth");

	public JetRptTableColumn() {
	}

	public String getBindDataName() {
		return bindData.get();
	}

	public int getBindGroupLevel() {
		return 0;
	}

	public Boolean getInvisible() {
		return invisible.get();
	}
}
