// Stand-in for a class of the missing report engine, written from its callers.
// No message files ship: every message is answered as missing, "?" followed by its key.
package jet.server.util.nls;

import java.util.HashMap;
import java.util.Locale;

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
		return "?" + string;
	}

	public String getMessage(String string, String[] strings) {
		return "?" + string;
	}

	public void setLanguagePath(String string) {
		languagePath = string;
	}
}
