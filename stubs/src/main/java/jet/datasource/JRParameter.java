// Stand-in for a class of the missing report engine, written from its callers.
package jet.datasource;

import jet.formula.ParamDesc;

public class JRParameter {

	public JRParameter() {
	}

	public JRParameter(ParamDesc paramDesc) {
	}

	public Object getValue() {
		return null;
	}
}
