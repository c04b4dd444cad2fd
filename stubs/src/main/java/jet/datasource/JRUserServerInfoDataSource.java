// Stand-in for a class of the missing report engine, written from its callers.
package jet.datasource;

import jet.server.api.ServerInfo;

public class JRUserServerInfoDataSource {

	public JRUserServerInfoDataSource() {
	}

	public void setServerInfo(ServerInfo serverInfo) throws ClassNotFoundException {
	}
}
