package toolkit.db;

/**
 * Thrown when the query has to be reloaded.
 */
public class ReloadQueryException extends Exception {

	/**
	 * The detail message is null.
	 */
	public ReloadQueryException() {
		super();
	}
	/**
	 * Creates the exception with the given message.
	 * @param msg the detail message
	 */
	public ReloadQueryException(String msg) {
		super(msg);
	}

}
