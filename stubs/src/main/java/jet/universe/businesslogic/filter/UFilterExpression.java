// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.businesslogic.filter;

import jet.universe.JetUPrejoin;

public class UFilterExpression {

	public UFilterExpression() {
	}

	public void setParent(JetUPrejoin jetUPrejoin) {
	}
}
