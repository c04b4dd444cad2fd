// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.crosstabFormula.compiler;

import com.mirevo.resstore.ResourceStore;
import jet.report.onTheFlyFormula.DCScope;

public class CrosstabFormulaCompiler {

	public CrosstabFormulaCompiler() {
	}

	public CrosstabFormulaCompiler(DCScope dCScope, ResourceStore resourceStore) {
	}

	public void compileCTFormulas() {
	}
}
