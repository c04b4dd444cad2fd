// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.table;

import jet.report.JetRptObject;

public class JetRptTableRowObject extends jet.report.JRObjectTemplate {

	public JetRptTableRowObject() {
	}
}
