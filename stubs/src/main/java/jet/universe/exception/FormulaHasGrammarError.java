// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.exception;

public class FormulaHasGrammarError extends RuntimeException {

	public FormulaHasGrammarError() {
	}

	public FormulaHasGrammarError(String string) {
	}
}
