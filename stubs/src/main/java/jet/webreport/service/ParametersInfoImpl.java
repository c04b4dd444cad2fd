// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport.service;

import jet.webreport.ParametersInfo;
import jet.webreport.beans.Parameter;

public class ParametersInfoImpl extends ParametersInfo {

	public ParametersInfoImpl() {
	}

	public void addParameter(Parameter parameter) {
	}

	public void setCountry(String string) {
	}

	public void setLanguage(String string) {
	}
}
