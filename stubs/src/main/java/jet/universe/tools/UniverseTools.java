// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.tools;

import java.util.Vector;
import jet.formula.ParamDesc;
import jet.universe.JetUUniverse;

public class UniverseTools {

	public UniverseTools() {
	}

	public static Vector getFieldResourceNames(JetUUniverse jetUUniverse, String string, String string2) {
		return null;
	}

	public static ParamDesc getParamDesc(String string, JetUUniverse jetUUniverse) {
		return null;
	}
}
