// Stand-in for a class of the missing report engine, written from its callers.
package jet.upgrade;

import jet.universe.JetUUniverse;
import jet.universe.businesslogic.impl.UnifiedBusinessView;

public class UpgradeBV {

	public UpgradeBV() {
	}

	public static UnifiedBusinessView getNewBVObject(JetUUniverse jetUUniverse, String string, String string2, int i, String string3) {
		return null;
	}

	public static UbvNodeByQualifyName getUbvNodeByQualifyName(JetUUniverse jetUUniverse, String string, String string2, int i, String string3, String string4) {
		return null;
	}
}
