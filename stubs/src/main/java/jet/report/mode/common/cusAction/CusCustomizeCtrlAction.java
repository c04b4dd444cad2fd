// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.mode.common.cusAction;

public class CusCustomizeCtrlAction extends CustomAtomicAction {

	public CusCustomizeCtrlAction() {
	}

	public String getContent() {
		return null;
	}

	public int getHeight() {
		return 0;
	}

	public int getLocationType() {
		return 0;
	}

	public String getReferenceName() {
		return null;
	}

	public int getWidth() {
		return 0;
	}

	public int getX() {
		return 0;
	}

	public int getY() {
		return 0;
	}

	public boolean isAutoSize() {
		return false;
	}

	public boolean isReferencedAction() {
		return false;
	}
}
