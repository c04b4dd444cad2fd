// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo;

public class CTSumFldInfo {

	public CTSumFldInfo() {
	}

	public String get_aggFunc() {
		return null;
	}

	public String get_blColumnName() {
		return null;
	}

	public String get_label() {
		return null;
	}

	public boolean isBlank() {
		return false;
	}

	public void setProperty(String string, Object object) {
	}

	public void setUseType(int i) {
	}

	public void set_aggFunc(String string) {
	}

	public void set_blColumnName(String string) {
	}

	public void set_breakBy(int i) {
	}

	public void set_function(int i) {
	}

	public void set_isX(boolean b) {
	}

	public void set_label(String string) {
	}

	public void set_refer(int i) {
	}

	public void set_referIndex(int i) {
	}

	public void set_type(int i) {
	}
}
