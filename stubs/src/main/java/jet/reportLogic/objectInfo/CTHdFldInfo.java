// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo;

public class CTHdFldInfo {

	public CTHdFldInfo() {
	}

	public CTHdFldInfo(String string, boolean b) {
	}

	public String get_blColumnName() {
		return null;
	}

	public String get_fldname() {
		return null;
	}

	public int get_sortOrder() {
		return 0;
	}

	public String get_title() {
		return null;
	}

	public void setProperty(String string, String string2) {
	}

	public void set_blColumnName(String string) {
	}

	public void set_isXheader(boolean b) {
	}

	public void set_sortOrder(int i) {
	}

	public void set_title(String string) {
	}
}
