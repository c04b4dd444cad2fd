// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import jet.controls.JetProperty;

public class JetRptColumn {

	public JetProperty refers;

	public JetRptColumn() {
	}
}
