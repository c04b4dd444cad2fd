// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api;

import java.io.IOException;
import java.util.Properties;

public class UserPreferenceManager {

	public UserPreferenceManager() {
	}

	public String get(String string, String string2) {
		return null;
	}

	public Properties getDefaultUserPreference() {
		return null;
	}

	public Properties getUserPreference(String string) {
		return null;
	}

	public void saveUserPreference(String string, Properties properties) throws IOException {
	}

	public void set(String string, String string2, String string3) {
	}
}
