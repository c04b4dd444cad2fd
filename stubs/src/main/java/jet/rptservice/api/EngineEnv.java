// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api;

import com.mirevo.resstore.ResourceStore;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import jet.server.api.SecurityContext;
import jet.util.nls.NLSApplyParam;

public interface EngineEnv extends RuntimeEnv {

	default int getLimitedRecordNumber() {
		return 0;
	}

	default Locale getLocale() {
		return null;
	}

	default NLSApplyParam getNLSParam() {
		return null;
	}

	default Map getParamBuf() {
		return null;
	}

	default ResourceStore getResourceStore() {
		return null;
	}

	default IRuntimeQueryInfoProvider getRuntimeQueryInfoProvider() {
		return null;
	}

	default SecurityContext getSecurityContext() {
		return null;
	}

	default ISecurityProvider getSecurityProvider() {
		return null;
	}

	default TimeZone getTimeZone() {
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
