// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.mode.actions.argExp;

import jet.controls.JetObject;

public class JetRptAtomicParamColumnArgExp extends JetObject {

	public JetRptAtomicParamColumnArgExp() {
	}

	public void setConst(String string) {
	}
}
