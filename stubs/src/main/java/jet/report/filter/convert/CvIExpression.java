// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.filter.convert;

import jet.dataengine.api.expression.IExpression;
import jet.report.filter.JetFilterExpression;

public class CvIExpression {

	public CvIExpression() {
	}

	public JetFilterExpression cvIExpresstion(IExpression iExpression) {
		return null;
	}
}
