// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api;

public class TooManyUsersException extends RuntimeException {

	public TooManyUsersException() {
	}
}
