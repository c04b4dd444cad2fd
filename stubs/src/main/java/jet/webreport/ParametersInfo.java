// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport;

import jet.webreport.beans.Parameter;

public class ParametersInfo {

	public ParametersInfo() {
	}

	public Parameter getParameter(String string) {
		return null;
	}
}
