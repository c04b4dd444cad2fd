// Stand-in for a class of the missing report engine, written from its callers.
package jet.exception;

import java.util.Vector;

public class ParseFormulaFailedException extends RuntimeException {

	public ParseFormulaFailedException() {
	}

	public Vector getFailedFormulas() {
		return null;
	}
}
