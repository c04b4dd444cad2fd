// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.filter.variable;

// A part of the report tree (a filter is kept under its data container).
public class JetVariableExpression extends jet.report.JetRptObject implements jet.controls.JetContainable {

	public JetVariableExpression() {
	}

	public int getType() {
		return 0;
	}
}
