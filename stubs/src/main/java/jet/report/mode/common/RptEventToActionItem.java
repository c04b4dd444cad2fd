// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.mode.common;

public class RptEventToActionItem extends jet.controls.JetObject {

	public RptEventToActionItem() {
	}

	public RptAction getRefAction() {
		return null;
	}
}
