// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

public class CTRowColFieldInfo {

	public String fillColor;

	public int index;

	public String mapping;

	public String name;

	public String sort;

	public String total;

	public CTRowColFieldInfo() {
	}

	public CTRowColFieldInfo(String string, String string2, int i, String string3) {
	}

	public void setBlName(String string) {
	}
}
