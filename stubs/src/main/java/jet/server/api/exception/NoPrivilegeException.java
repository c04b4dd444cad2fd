// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api.exception;

public class NoPrivilegeException extends RuntimeException {

	public NoPrivilegeException() {
	}
}
