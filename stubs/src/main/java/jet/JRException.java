// Stand-in for a class of the missing report engine, written from its callers.
package jet;

import java.util.Locale;

public class JRException extends RuntimeException {

	public JRException() {
	}

	public Object getErrorKey() {
		return null;
	}

	public String getLocaleMessage(Locale locale) {
		return null;
	}
}
