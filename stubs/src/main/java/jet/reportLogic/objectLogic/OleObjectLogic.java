// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.reportLogic.objectLogic;

import jet.report.ole.JetRptOLEObject;

public class OleObjectLogic {

	public OleObjectLogic() {
	}

	public JetRptOLEObject createOLEObject(String string) {
		return null;
	}
}
