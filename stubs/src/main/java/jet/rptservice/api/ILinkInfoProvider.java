// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api;

import jet.dataengine.api.expression.IExpression;

public class ILinkInfoProvider {

	public ILinkInfoProvider() {
	}

	public IExpression getLinkExpression(String string) {
		return null;
	}
}
