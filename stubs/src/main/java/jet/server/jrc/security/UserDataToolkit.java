// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.jrc.security;

import jet.cs.jacl.SecurityData;
import jet.dataservice.api.JDenyListProvider;
import jet.server.intf.resource.AdhocResourceManager;
import jet.server.intf.resource.NLSManager;

public class UserDataToolkit extends AdhocResourceManager {

	public UserDataToolkit() {
	}

	public static AdhocResourceManager getAdhocResourceManager(Object object) {
		return new AdhocResourceManager();
	}

	public static JDenyListProvider getDenyListProvider(String string, String string2, int i) {
		return null;
	}

	// The manager of the server's global bundles (<home>/nls).
	public static NLSManager getNLSManager() {
		return new NLSManager(new jet.server.jrserver.GlobalNLSLibrary(new java.io.File(jet.ReportEnv.homePath, "nls")));
	}

	public static SecurityData getSecurityData() {
		return null;
	}
}
