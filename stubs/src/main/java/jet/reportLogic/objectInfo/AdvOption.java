// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.reportLogic.objectInfo;

public class AdvOption {

	public AdvOption() {
	}

	public String getOtherName() {
		return null;
	}

	public int getSelectN() {
		return 0;
	}

	public int getSelectSkip() {
		return 0;
	}

	public String getSelectType() {
		return null;
	}

	public boolean isKeepOthers() {
		return false;
	}

	public void setKeepOthers(boolean b) {
	}

	public void setOtherName(String string) {
	}

	public void setSelectN(int i) {
	}

	public void setSelectSkip(int i) {
	}

	public void setSelectType(String string) {
	}
}
