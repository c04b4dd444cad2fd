// Stand-in for a class of the missing report engine, written from its callers.
// A filter kept on a data container (one of its children): its type (4098 the browse filter) and its
// condition in JSON: [operator code, operand, ...], where an operand is a condition of the same form, a
// column by its name, a constant in single quotes or a list of those.
package jet.report.filter;

import java.util.Vector;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetString;

public class JetFilterExpression extends jet.report.filter.variable.JetVariableExpression {

	public JetString expression = new JetString(this, "Expression");

	public JetNumber filterType = new JetNumber(this, "FilterType");

	public JetFilterExpression() {
	}

	public Vector getParaValue() {
		return null;
	}

	public void setParaValue(Vector<String> vector) {
	}
}
