// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.util;

public class ServerMiscConfigUtil {

	public ServerMiscConfigUtil() {
	}

	public static ServerMiscConfig getServerMiscConfig() {
		return new ServerMiscConfig();
	}
}
