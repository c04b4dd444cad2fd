// Stand-in for a class of the missing report engine, written from its callers.
package jet.formula;

import java.util.Hashtable;

public class JavaFormula {

	public JavaFormula() {
	}

	public void setParameters(Hashtable hashtable) {
	}

	public void setScope(int i, IGlobalVariableScope iGlobalVariableScope) {
	}
}
