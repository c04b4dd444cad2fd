// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.filter.variable;

public class JetVariableExpression extends jet.controls.JetObject {

	public JetVariableExpression() {
	}

	public int getType() {
		return 0;
	}
}
