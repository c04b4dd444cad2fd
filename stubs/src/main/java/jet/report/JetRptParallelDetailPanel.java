// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import jet.controls.JetObject;

public class JetRptParallelDetailPanel extends JetObject {

	public JetRptParallelDetailPanel() {
	}
}
