// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.exception;

public class QueryWhereFormulaGrammarError extends RuntimeException {

	public QueryWhereFormulaGrammarError() {
	}

	public QueryWhereFormulaGrammarError(String string) {
	}
}
