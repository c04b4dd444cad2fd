// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.businesslogic.filter.convert;

import jet.dataengine.api.expression.IExpression;
import jet.universe.businesslogic.filter.UFilterExpression;

public class IExpression2Jet {

	public IExpression2Jet() {
	}

	public UFilterExpression convert(IExpression iExpression) {
		return null;
	}
}
