// Stand-in for a class of the missing report engine, written from its callers.
package jet.exception;

public class FormulaRingException extends RuntimeException {

	public FormulaRingException() {
	}
}
