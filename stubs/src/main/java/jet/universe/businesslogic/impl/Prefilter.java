// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.businesslogic.impl;

import jet.dataengine.api.expression.IExpression;

public class Prefilter {

	public Prefilter() {
	}

	public String getQualifyName() {
		return null;
	}

	public void setDesc(Object object) {
	}

	public void setFilter(IExpression iExpression) {
	}

	public void setTitle(String string) {
	}
}
