// Stand-in for a class of the missing report engine, written from its callers.
package jet.parameter.runtime;

import java.util.Vector;

public class ParameterRuntime {

	public ParameterRuntime() {
	}

	public Vector getLowerLevelsByQuery() {
		return null;
	}

	public Vector getParamsUsedInQuery() {
		return null;
	}
}
