// Stand-in for a class of the missing report engine, written from its callers.
// A footer row of a table: the fields it shows and its properties.
package jet.reportLogic.objectInfo;

import java.util.Hashtable;
import java.util.Vector;

public class FooterInfo {

	private Vector displays;

	private final Hashtable properties = new Hashtable();

	public FooterInfo() {
		this(new Vector());
	}

	public FooterInfo(Vector vector) {
		displays = vector;
	}

	public FooterInfo(Vector vector, int i, int i2) {
		displays = vector;
	}

	public void addDisplayInfo(Object object) {
		displays.add(object);
	}

	public Vector getDisplayInfos() {
		return displays;
	}

	public Hashtable getProperties() {
		return properties;
	}

	public void setHeight(int i) {
		properties.put("Height", String.valueOf(i));
	}

	public void setProperty(String string, String string2) {
		properties.put(string, string2);
	}

	public DisplayFieldInfo getDisplayInfo(int i) {
		return (DisplayFieldInfo) displays.get(i);
	}

	public void setWidth(int i) {
		properties.put("Width", String.valueOf(i));
	}
}
