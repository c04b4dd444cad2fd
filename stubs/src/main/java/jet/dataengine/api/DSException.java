// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api;

public class DSException extends RuntimeException {

	public DSException() {
	}

	public DSException(String string) {
		super(string);
	}

	public DSException(int i, Object[] objects) {
	}

	public DSException(int i, Object[] objects, Exception exception) {
	}
}
