// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.action;

import jet.controls.JetObject;

public class ActionResultInfo {

	public ActionResultInfo() {
	}

	public ActionResultInfo(JetObject jetObject) {
	}

	public void setActionType(int i) {
	}

	public void setOperation(int i) {
	}
}
