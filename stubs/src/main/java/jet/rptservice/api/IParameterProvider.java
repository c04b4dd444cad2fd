// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api;

import java.util.Map;

public class IParameterProvider {

	public IParameterProvider() {
	}

	public Map getParamBuf() {
		return null;
	}
}
