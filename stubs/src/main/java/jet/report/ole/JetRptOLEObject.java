// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.ole;

import java.util.Vector;
import jet.report.JetRptObject;

public class JetRptOLEObject extends JetRptObject implements jet.controls.JetContainable {

	public JetRptOLEObject() {
	}

	public Vector getExtraParams() {
		return null;
	}
}
