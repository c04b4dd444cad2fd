// Stand-in for a class of the missing report engine, written from its callers.
// The detail row of a table: the fields it shows for each record and its properties.
package jet.reportLogic.objectInfo;

import java.util.Hashtable;
import java.util.Vector;

public class DetailInfo {

	private Vector displays;

	private final Hashtable properties = new Hashtable();

	public DetailInfo() {
		this(new Vector(), false, false, false);
	}

	public DetailInfo(Vector vector, boolean b, boolean b2, boolean b3) {
		displays = vector;
	}

	public void addDisplayInfo(DisplayFieldInfo displayFieldInfo) {
		displays.add(displayFieldInfo);
	}

	public Vector getDisplayInfos() {
		return displays;
	}

	public Hashtable getProperties() {
		return properties;
	}

	public boolean isInvisible() {
		return Boolean.parseBoolean((String) properties.get("Invisible"));
	}

	public void setHeight(int i) {
		properties.put("Height", String.valueOf(i));
	}

	public void setProperty(String string, String string2) {
		properties.put(string, string2);
	}

	public void setWidth(int i) {
		properties.put("Width", String.valueOf(i));
	}
}
