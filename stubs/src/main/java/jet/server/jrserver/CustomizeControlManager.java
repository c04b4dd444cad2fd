// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.server.jrserver;

import jet.report.mode.common.cusAction.CusCustomizeCtrlAction;

public class CustomizeControlManager {

	public CustomizeControlManager() {
	}

	public CusCustomizeCtrlAction getCustomizeControl(String string) {
		return null;
	}
}
