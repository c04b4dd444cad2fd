// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.filter;

import java.util.Vector;
import jet.controls.JetObject;

public class JetFilterExpression extends jet.report.filter.variable.JetVariableExpression {

	public JetFilterExpression() {
	}

	public Vector getParaValue() {
		return null;
	}

	public void setParaValue(Vector<String> vector) {
	}
}
