// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api.rmi;

import javax.servlet.http.HttpServletRequest;
import jet.server.api.http.HttpRptServer;

public class RemoteDispatcherFactory {

	public RemoteDispatcherFactory() {
	}

	public HttpRptServer getDispatchedServer(HttpServletRequest httpServletRequest) {
		return null;
	}

	public static RemoteDispatcherFactory getInstance() {
		return null;
	}
}
