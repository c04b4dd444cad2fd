// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.table;

import jet.report.JetRptObject;

public class JetRptTableGroupHeader extends JetRptObject {

	public JetRptTableGroupHeader() {
	}

	public String getInstName() {
		return null;
	}

	public Object isInline() {
		return null;
	}
}
