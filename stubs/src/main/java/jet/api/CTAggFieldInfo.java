// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

public class CTAggFieldInfo {

	public static String[] typeName;

	public int index;

	public String mapping;

	public String name;

	public int type;

	public CTAggFieldInfo() {
	}

	public CTAggFieldInfo(String string, String string2, int i, int i2, String string3) {
	}

	public void setAggregationType(int i) {
	}

	public void setBlName(String string) {
	}
}
