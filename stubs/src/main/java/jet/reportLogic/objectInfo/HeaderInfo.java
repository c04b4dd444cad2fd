// Stand-in for a class of the missing report engine, written from its callers.
// A header row of a table: the fields it shows and its properties.
package jet.reportLogic.objectInfo;

import java.util.Hashtable;
import java.util.Vector;

public class HeaderInfo {

	private Vector displays;

	private final Hashtable properties = new Hashtable();

	public HeaderInfo() {
		this(new Vector());
	}

	public HeaderInfo(Vector vector) {
		displays = vector;
	}

	public HeaderInfo(Vector vector, int i, int i2) {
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

	public void setVerticalToDetail(boolean b) {
	}

	public void setWidth(int i) {
		properties.put("Width", String.valueOf(i));
	}
}
