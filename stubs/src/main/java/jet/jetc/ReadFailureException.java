// Stand-in for a class of the missing report engine, written from its callers.
package jet.jetc;

public class ReadFailureException extends RuntimeException {

	public ReadFailureException() {
	}

	public ReadFailureException(Throwable throwable) {
		super(throwable);
	}
}
