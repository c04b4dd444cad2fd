// Stand-in for a class of the missing report engine, written from its callers.
package jet.formula;

import java.util.Vector;
import jet.universe.SyntaxTreeCreator;

public class FormulaCompiler {

	public FormulaCompiler() {
	}

	public FormulaCompiler(SyntaxTreeCreator syntaxTreeCreator, Object object) {
	}

	public void checkFormulas(Vector vector) {
	}
}
