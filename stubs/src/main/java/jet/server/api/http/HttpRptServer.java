// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api.http;

import jet.server.ServerEnv;
import jet.server.api.ProfileManager;
import jet.server.api.UserPreferenceManager;
import jet.server.api.UserSessionManager;
import jet.server.api.profiling.TaskAuditor;
import jet.web.dhtml.DHTMLClientService;

public class HttpRptServer {

	public HttpRptServer() {
	}

	public AdminService getAdminService() {
		return null;
	}

	public DHTMLClientService getDHTMLClientService() {
		return null;
	}

	public HttpUserSessionManager getHttpUserSessionManager() {
		return null;
	}

	public Object getOndemandReportManager() {
		return null;
	}

	public ProfileManager getProfileManager() {
		return null;
	}

	public ResourceManager getResourceManager() {
		return null;
	}

	public ServerEnv getServerEnv() {
		return null;
	}

	public ServiceManager getServiceManager() {
		return null;
	}

	public TaskAuditor getTaskAuditor() {
		return null;
	}

	public UserPreferenceManager getUserDHTMLPreferenceManager() {
		return null;
	}

	public UserPreferenceManager getUserPreferenceManager() {
		return null;
	}

	public UserSessionManager getUserSessionManager() {
		return null;
	}
}
