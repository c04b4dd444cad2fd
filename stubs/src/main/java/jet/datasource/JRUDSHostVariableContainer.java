// Stand-in for a class of the missing report engine, written from its callers.
package jet.datasource;

import java.util.Vector;

public interface JRUDSHostVariableContainer {

	default JRParameter getHostVariable(String string) {
		return null;
	}

	default Vector getHostVariables() {
		return null;
	}
}
