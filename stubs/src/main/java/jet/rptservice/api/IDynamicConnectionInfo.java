// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api;

import java.sql.Connection;
import jet.server.intf.engine.ConnectionInfoProvider;

public interface IDynamicConnectionInfo {

	default Connection getConnection() {
		return null;
	}

	default ConnectionInfoProvider getConnectionInfoProvider() {
		return null;
	}

	default String getJdbcDriver() {
		return null;
	}

	default String getPassword() {
		return null;
	}

	default int getType() {
		return 0;
	}

	default String getUrl() {
		return null;
	}

	default String getUserId() {
		return null;
	}
}
