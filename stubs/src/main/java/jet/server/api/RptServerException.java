// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api;

public class RptServerException extends RuntimeException {

	public RptServerException() {
	}

	public RptServerException(Throwable cause) {
		super(cause);
	}
}
