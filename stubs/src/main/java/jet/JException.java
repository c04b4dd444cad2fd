// Stand-in for a class of the missing report engine, written from its callers.
package jet;

public class JException extends RuntimeException {

	public JException() {
	}

	public JException(Object object) {
	}

	public String[] getMessages() {
		return null;
	}
}
