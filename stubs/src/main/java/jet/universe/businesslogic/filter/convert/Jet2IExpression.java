// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.businesslogic.filter.convert;

import jet.dataengine.api.expression.IExpression;
import jet.universe.businesslogic.filter.UFilterExpression;

public class Jet2IExpression {

	public Jet2IExpression() {
	}

	public IExpression convert(UFilterExpression uFilterExpression, Object object, Object object2, Object object3) {
		return null;
	}
}
