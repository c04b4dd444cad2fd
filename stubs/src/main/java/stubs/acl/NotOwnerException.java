// Stand-in for a class of the missing report engine, written from its callers.
package stubs.acl;

public class NotOwnerException extends RuntimeException {

	public NotOwnerException() {
	}
}
