// Stand-in for a class of the missing report engine, written from its callers.
package jet;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/** Messages by key from the bundle jet/JResource.properties, with their arguments ({0}, {1}, ...). */
public class JResource {

	private static final ResourceBundle MESSAGES = ResourceBundle.getBundle("jet.JResource");

	public JResource() {
	}

	public static String getMessage(String string) {
		return getMessage(string, null);
	}

	/** The argument is one value or an array of them; a key the bundle lacks gives null. */
	public static String getMessage(String string, Object object) {
		if (!MESSAGES.containsKey(string)) {
			return null;
		}
		Object[] args = object == null ? new Object[0] : object instanceof Object[] ? (Object[]) object : new Object[] { object };
		return MessageFormat.format(MESSAGES.getString(string), args);
	}
}
