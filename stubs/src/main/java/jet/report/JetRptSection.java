// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import jet.controls.JetContainable;

public class JetRptSection extends JetRptObject implements JetContainable {

	public JetRptSection() {
	}

	public <R> R getInstName() {
		return null;
	}
}
