// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport;

import java.util.Properties;

/**
 * The user an embedding application opens reports for: id, language, country, encoding and the
 * user's own preferences.
 */
public class UserInfo {

	private String userID;

	private String language;

	private String country;

	private String encoding;

	private Properties preferences;

	public UserInfo() {
	}

	public UserInfo(String userID, String language, String country, String encoding, Properties preferences) {
		this.userID = userID;
		this.language = language;
		this.country = country;
		this.encoding = encoding;
		this.preferences = preferences;
	}

	public Properties getAllCustomizedPreferences() {
		return preferences;
	}

	public String getCountry() {
		return country;
	}

	public String getEncoding() {
		return encoding;
	}

	public String getLanguage() {
		return language;
	}

	public String getUserID() {
		return userID;
	}
}
