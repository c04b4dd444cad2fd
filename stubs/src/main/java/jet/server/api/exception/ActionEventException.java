// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api.exception;

public class ActionEventException extends RuntimeException {

	public ActionEventException() {
	}

	public ActionEventException(String string, Throwable[] throwables) {
	}
}
