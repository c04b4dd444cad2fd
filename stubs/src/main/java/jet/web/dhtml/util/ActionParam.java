// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml.util;

public class ActionParam {

	public ActionParam() {
	}

	public Object get(String string) {
		return null;
	}

	public int getActionOP() {
		return 0;
	}

	public void put(String string, String string2) {
	}

	public void setActionOP(int i) {
	}
}
