// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api;

import java.util.Properties;

public class ProfileManager {

	public ProfileManager() {
	}

	public Properties getDefaultProfile() {
		return null;
	}

	public Properties getProfile(String string) {
		return null;
	}

	public Properties getProfile(String string, String string2) {
		return null;
	}
}
