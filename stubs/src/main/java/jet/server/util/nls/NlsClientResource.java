// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.util.nls;

import java.util.Locale;
import javax.servlet.http.HttpServletRequest;

public class NlsClientResource {

	public NlsClientResource() {
	}

	public NlsClientResource(HttpServletRequest httpServletRequest) {
	}

	public Locale getLocale() {
		return null;
	}

	public Object getTimeZone() {
		return null;
	}
}
