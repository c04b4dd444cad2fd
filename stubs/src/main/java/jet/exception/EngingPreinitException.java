// Stand-in for a class of the missing report engine, written from its callers.
package jet.exception;

public class EngingPreinitException extends RuntimeException {

	public EngingPreinitException() {
	}
}
