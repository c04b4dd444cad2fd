// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.filter;

public class JetRptTypedFilterExpression {

	public JetRptTypedFilterExpression() {
	}
}
