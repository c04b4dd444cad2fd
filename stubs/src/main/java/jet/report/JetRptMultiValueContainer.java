// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import java.util.List;

public class JetRptMultiValueContainer extends JetRptObject implements jet.controls.JetContainable {

	public JetRptMultiValueContainer() {
	}

	public java.util.Vector getChildren() {
		return null;
	}
}
