// Stand-in for a class of the missing report engine, written from its callers.
package jet.upgrade;

import java.util.HashMap;
import jet.dataengine.api.expression.IExpression;
import jet.universe.JetUUniverse;

public class UpgradeExpression {

	public UpgradeExpression() {
	}

	public static void replaceQN2QDN(JetUUniverse jetUUniverse, String string, String string2, int i, String string3, IExpression iExpression, HashMap hashMap) {
	}
}
