// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

public class JetRptBreakContainer extends JetRptObject implements jet.controls.JetContainable {

	public JetRptBreakContainer() {
	}

	public String getInstName() {
		return null;
	}

	public Object getNSiblingContainer(int i) {
		return null;
	}

	public Object nextBreakContainer() {
		return null;
	}
}
