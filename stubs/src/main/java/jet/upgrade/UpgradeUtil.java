// Stand-in for a class of the missing report engine, written from its callers.
package jet.upgrade;

import jet.report.JetRptObject;
import jet.universe.JetUUniverse;

public class UpgradeUtil {

	public UpgradeUtil() {
	}

	public static Object upgradeRpt(JetRptObject jetRptObject, JetUUniverse jetUUniverse, int i) {
		return null;
	}
}
