// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api;

import java.util.Hashtable;
import jet.formula.ParamDesc;

public class ParameterEnv {

	public ParameterEnv() {
	}

	public void clear() {
	}

	public Hashtable getAllParameters(boolean b) {
		return null;
	}

	public boolean haveParameters() {
		return false;
	}

	public ParamDesc[] paramValueChanged(String string, Object object) {
		return null;
	}
}
