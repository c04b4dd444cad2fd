// Stand-in for a class of the missing report engine, written from its callers.
package jet.exception;

import java.text.ParseException;

public class UserException extends RuntimeException {

	public UserException() {
	}

	public UserException(Object object) {
	}

	public UserException(int i, Object[] objects, ParseException parseException) {
	}
}
