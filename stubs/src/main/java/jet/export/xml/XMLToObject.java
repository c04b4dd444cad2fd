// Stand-in for a class of the missing report engine, written from its callers.
package jet.export.xml;

import java.util.Vector;

public class XMLToObject {

	public XMLToObject() {
	}

	public Object lastElement() {
		return null;
	}

	public static Object toObject(String string) {
		return null;
	}

	public static Vector toObject(String string, String string2) {
		return null;
	}
}
