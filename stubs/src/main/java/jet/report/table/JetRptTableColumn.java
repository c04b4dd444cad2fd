// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.table;

import jet.report.JetRptObject;

public class JetRptTableColumn extends JetRptObject {

	public JetRptTableColumn() {
	}

	public String getBindDataName() {
		return null;
	}

	public int getBindGroupLevel() {
		return 0;
	}

	public Boolean getInvisible() {
		return null;
	}
}
