// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import jet.controls.JetObject;

public class JetRptMsgToActionItem extends JetObject {

	public JetRptMsgToActionItem() {
	}

	public Object getRefAction() {
		return null;
	}
}
