// Stand-in for a class of the missing report engine, written from its callers.
package jet.formula;

import java.util.HashMap;
import java.util.HashSet;

public class JavaFormulaContainer extends JavaFormula {

	public JavaFormulaContainer() {
	}

	public void addJavaFormula(ExecutableJavaFormula executableJavaFormula) {
	}

	public void setDenyList(HashSet hashSet) {
	}

	public void setFieldDataMapping(HashMap hashMap) {
	}

	public void setParamDataMapping(HashMap hashMap) {
	}
}
