// Stand-in for a class of the missing report engine, written from its callers.
// Messages are read from the bundle "nls.messages" that the program ships on its class path; a
// message it does not hold is answered as missing, "?" followed by its key.
package jet.server.util.nls;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class PropertyMessageResourcesFactory {

	private Locale locale;
	private String languagePath;

	public PropertyMessageResourcesFactory() {
		this(Locale.getDefault());
	}

	public PropertyMessageResourcesFactory(Locale locale) {
		this.locale = locale;
	}

	public HashMap getHashMapMessage(String string, String[] strings) {
		return new HashMap();
	}

	public Locale getLocale() {
		return locale;
	}

	public String getMessage(String string) {
		return getMessage(string, null);
	}

	public String getMessage(String string, String[] strings) {
		try {
			String message = ResourceBundle.getBundle("nls.messages", locale).getString(string);
			return strings == null || strings.length == 0 ? message : MessageFormat.format(message, (Object[]) strings);
		} catch (MissingResourceException e) {
			return "?" + string;
		}
	}

	public void setLanguagePath(String string) {
		languagePath = string;
	}
}
