// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.exception;

public class InvalidEntityException extends RuntimeException {

	public InvalidEntityException() {
	}
}
