// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.util;

import java.util.Map;
import jet.dataengine.api.query.DatabaseMetadataInfo;
import jet.server.api.dynamiccon.DynamicConnection;
import jet.universe.JetUUniverse;

public class DatabaseMetadataInfoMaker {

	public DatabaseMetadataInfoMaker() {
	}

	public static <R> R convert(DynamicConnection dynamicConnection) {
		return null;
	}

	public static Map getOriginalCatConnections(JetUUniverse jetUUniverse) {
		return null;
	}

	public static DatabaseMetadataInfo make(Map map) {
		return null;
	}
}
