// Stand-in for a class of the missing report engine, written from its callers.
package jet.export.xml;

import java.util.Vector;
import jet.universe.JetUPrejoins;

public class ObjectToXML {

	public ObjectToXML() {
	}

	public ObjectToXML(JetUPrejoins jetUPrejoins, String string) {
	}

	public static Vector JetFileToXML(String string, String string2) {
		return null;
	}
}
