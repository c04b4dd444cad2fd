// Stand-in for a class of the missing report engine, written from its callers.
package jet;

public class JDException extends RuntimeException {

	public JDException() {
	}

	public JDException(Exception exception) {
		super(exception);
	}

	public JDException(int i, Object object) {
	}
}
