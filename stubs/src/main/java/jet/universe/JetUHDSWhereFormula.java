// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe;

import jet.connect.DbColDesc;
import jet.dataengine.api.expression.IExpression;

public class JetUHDSWhereFormula extends JetUWhereFormula {

	public JetUHDSWhereFormula() {
	}

	public JetUHDSWhereFormula(String string, String string2, String string3, IExpression iExpression) {
	}

	public void fillCondition(IExpression iExpression) {
	}

	public DbColDesc getColDesc() {
		return null;
	}

	public String getDefinition() {
		return null;
	}

	public String toString() {
		return null;
	}
}
