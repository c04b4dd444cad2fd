// Stand-in for a class of the missing report engine, written from its callers.
package jet.formula.formulaExecutor;

public class ExecFormulaFailedException extends RuntimeException {

	public ExecFormulaFailedException() {
	}
}
