// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.onTheFlyFormula.compiler;

import com.mirevo.resstore.ResourceStore;
import jet.report.onTheFlyFormula.Scope;

public class OnTheFlyFormulaCompiler {

	public OnTheFlyFormulaCompiler() {
	}

	public OnTheFlyFormulaCompiler(Scope scope, ResourceStore resourceStore) {
	}

	public void compileOnTheFlyFormulas(boolean b) {
	}
}
