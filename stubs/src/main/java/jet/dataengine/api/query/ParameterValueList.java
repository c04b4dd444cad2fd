// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.query;

import jet.formula.ParamDesc;

public class ParameterValueList {

	public ParameterValueList() {
	}

	public void addParameterValue(ParamDesc paramDesc) {
	}

	public ParamDesc[] getParameterDescriptions() {
		return null;
	}
}
