// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api;

import java.util.Locale;
import jet.cs.jacl.SecurityData;
import jet.server.api.SecurityContext;
import jet.util.nls.NLSApplyParam;

public interface RuntimeEnv {

	default int getLimitedRecordNumber() {
		return 0;
	}

	default Locale getLocale() {
		return null;
	}

	default NLSApplyParam getNLSParam() {
		return null;
	}

	default IRuntimeQueryInfoProvider getRuntimeQueryInfoProvider() {
		return null;
	}

	default SecurityContext getSecurityContext() {
		return null;
	}

	default SecurityData getSecurityData() {
		return null;
	}

	default ISecurityProvider getSecurityProvider() {
		return null;
	}

	default String getUserName() {
		return null;
	}

	default String getWhereName(String string, String string2) {
		return null;
	}

	default String getWherePortion(String string, String string2) {
		return null;
	}
}
