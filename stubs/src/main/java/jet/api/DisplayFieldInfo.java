// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

public class DisplayFieldInfo {

	public DisplayFieldInfo() {
	}

	public DisplayFieldInfo(String string, Object object, String string2, Object object2) {
	}

	public void setDetailColumnIndex(int i) {
	}

	public void setFieldType(int i) {
	}

	public void setShowSummaryColumnIn(int i) {
	}

	public void setWidth(double d) {
	}
}
