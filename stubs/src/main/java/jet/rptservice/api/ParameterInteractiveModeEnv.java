// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api;

import java.util.Hashtable;
import java.util.Vector;
import jet.formula.ParamDesc;

public class ParameterInteractiveModeEnv {

	public ParameterInteractiveModeEnv() {
	}

	public void clear() {
	}

	public Hashtable getAllParameters(boolean b) {
		return null;
	}

	public ParamDesc[] getInteractiveModeParameters(boolean b) {
		return null;
	}

	public ParamDesc[] paramValueChanged(String string, Object object) {
		return null;
	}

	public Vector processInteractiveModeParameterValues() {
		return null;
	}

	public void startInteractiveMode() {
	}

	public Vector validateParameterValues() {
		return null;
	}
}
