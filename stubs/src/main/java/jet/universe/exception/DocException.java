// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.exception;

public class DocException extends RuntimeException {

	public DocException() {
	}

	public DocException(int i, String string) {
	}
}
