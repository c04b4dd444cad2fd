// Stand-in for a class of the missing report engine, written from its callers.
// The client's locale is the request's; its time zone is the server's.
package jet.server.util.nls;

import java.util.Locale;
import java.util.TimeZone;
import javax.servlet.http.HttpServletRequest;

public class NlsClientResource {

	private Locale locale = Locale.getDefault();

	public NlsClientResource() {
	}

	public NlsClientResource(HttpServletRequest httpServletRequest) {
		locale = httpServletRequest.getLocale();
	}

	public Locale getLocale() {
		return locale;
	}

	public TimeZone getTimeZone() {
		return TimeZone.getDefault();
	}
}
