/*
 * Gives static access to the user preferences kept by the HTTP report server. The static block
 * fetches the server's preference and profile managers once, when the class loads. The methods
 * then read user or default Properties through the preference manager.
 */
package jet.webreport.service;

import java.util.Properties;

import jet.server.api.ProfileManager;
import jet.server.api.UserPreferenceManager;
import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUtil;
import jet.webreport.Preference;

public final class PreferenceKit {
	private static UserPreferenceManager userPreferenceManager;
	private static ProfileManager profileManager;
	private static Preference preference;
	
	static {
		HttpRptServer server = HttpUtil.getHttpRptServer();
		userPreferenceManager = server.getUserDHTMLPreferenceManager();
		profileManager = server.getProfileManager();
	}
	
	public static Properties getDefaultPreference() {
		return userPreferenceManager.getDefaultUserPreference();
	}
	
	public static Properties getUserPreference(String userID) {
		return userPreferenceManager.getUserPreference(userID);
	}
	
	/**
	 * Returns null when the user has no preferences or the named property is missing.
	 */
	public static String getPreferenceValue(String userID, String prefName) {
		Properties prefs = userPreferenceManager.getUserPreference(userID);
		return prefs != null ? prefs.getProperty(prefName) : null;
	}
}
