// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.server.util;

public class ServerMiscConfig {

	public ServerMiscConfig() {
	}

	public int getInteractiveReportPrecision(String string) {
		return 0;
	}
}
