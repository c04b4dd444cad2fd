/*
 * Carries a numeric reason code and a detail, joined into one message.
 */
package jet.datasource;

/**
 * Loading or preparing a user data source failed. The code tells why: 1 class not found,
 * 2 cannot be instantiated, 3 cannot be accessed or its parameters not read, 6 not a user
 * data source, 7 unknown parameter, 8 no result set, -1 a database error; the message names
 * the class, parameter or error.
 */
public class LoadUserDataSourceException extends Exception {

	/**
	 * Code 1 with "a.B" gives the message "1: a.B".
	 */
	public LoadUserDataSourceException(int code, String message) {
		super(code + ": " + message);
	}
}
