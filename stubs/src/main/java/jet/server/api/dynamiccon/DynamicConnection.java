// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api.dynamiccon;

import com.mirevo.web.beans.Property;

public class DynamicConnection {

	public DynamicConnection() {
	}

	public String getDatabasePassword() {
		return null;
	}

	public String getDatabaseUser() {
		return null;
	}

	public String getJdbcDriver() {
		return null;
	}

	public String getURL() {
		return null;
	}

	public Property isJndiDatasource() {
		return null;
	}
}
