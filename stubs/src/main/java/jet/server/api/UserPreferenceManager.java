// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api;

import java.io.IOException;
import java.util.Properties;

public class UserPreferenceManager {

	private final java.util.Map<String, Properties> preferences = new java.util.concurrent.ConcurrentHashMap<String, Properties>();

	public UserPreferenceManager() {
	}

	public String get(String string, String string2) {
		return null;
	}

	public Properties getDefaultUserPreference() {
		return null;
	}

	public Properties getUserPreference(String string) {
		Properties p = preferences.get(string);
		return p != null ? p : new Properties();
	}

	public void saveUserPreference(String string, Properties properties) throws IOException {
		preferences.put(string, properties);
	}

	public void set(String string, String string2, String string3) {
	}
}
