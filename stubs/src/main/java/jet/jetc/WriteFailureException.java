// Stand-in for a class of the missing report engine, written from its callers.
package jet.jetc;

public class WriteFailureException extends RuntimeException {

	public WriteFailureException() {
	}

	public WriteFailureException(Throwable cause) {
		super(cause);
	}
}
