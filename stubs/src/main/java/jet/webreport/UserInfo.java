// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport;

import java.util.Properties;

public class UserInfo {

	public UserInfo() {
	}

	public Properties getAllCustomizedPreferences() {
		return null;
	}

	public String getCountry() {
		return null;
	}

	public <R> R getEncoding() {
		return null;
	}

	public String getLanguage() {
		return null;
	}

	public String getUserID() {
		return null;
	}
}
