// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.util.nls;

import java.util.HashMap;
import java.util.Locale;

public class PropertyMessageResourcesFactory {

	public PropertyMessageResourcesFactory() {
	}

	public HashMap getHashMapMessage(String string, String[] strings) {
		return null;
	}

	public Locale getLocale() {
		return null;
	}

	public <R> R getMessage(String string) {
		return null;
	}

	public String getMessage(String string, String[] strings) {
		return null;
	}

	public void setLanguagePath(String string) {
	}
}
