// Stand-in for a class of the missing report engine, written from its callers.
// The in-process report server of the web tier: its home, sessions and sign-in, and the services it
// runs. The object made is a JRRptServer, which starts the services (callers cast it to that).
package jet.server.api.http;

import jet.server.ServerEnv;
import jet.server.api.ProfileManager;
import jet.server.api.UserPreferenceManager;
import jet.server.api.UserSessionManager;
import jet.server.api.profiling.TaskAuditor;
import jet.server.intf.jrs.ExResourceManager;
import jet.server.jrserver.JRResourceManager;
import jet.server.jrserver.ServiceManager;
import jet.web.dhtml.DHTMLClientService;

public class HttpRptServer {

	private final ServerEnv serverEnv;
	private final ServiceManager serviceManager = new ServiceManager();
	private final UserSessionManager userSessionManager = new UserSessionManager();
	private final HttpUserSessionManager httpUserSessionManager = new HttpUserSessionManager(userSessionManager);
	private final UserPreferenceManager userPreferenceManager = new UserPreferenceManager();
	private final UserPreferenceManager userDHTMLPreferenceManager = new UserPreferenceManager();
	private final ProfileManager profileManager = new ProfileManager();
	private final ExResourceManager resourceManager;
	private final AdminService adminService = new AdminService();

	public HttpRptServer(String homePath) {
		serverEnv = new ServerEnv(homePath);
		resourceManager = new JRResourceManager(new java.io.File(homePath, "resources"));
	}

	public AdminService getAdminService() {
		return adminService;
	}

	public DHTMLClientService getDHTMLClientService() {
		return jet.web.dhtml.DHTMLService.getInstance();
	}

	public HttpUserSessionManager getHttpUserSessionManager() {
		return httpUserSessionManager;
	}

	public Object getOndemandReportManager() {
		return null;
	}

	public ProfileManager getProfileManager() {
		return profileManager;
	}

	public ExResourceManager getResourceManager() {
		return resourceManager;
	}

	public ServerEnv getServerEnv() {
		return serverEnv;
	}

	public ServiceManager getServiceManager() {
		return serviceManager;
	}

	public TaskAuditor getTaskAuditor() {
		return null;
	}

	public UserPreferenceManager getUserDHTMLPreferenceManager() {
		return userDHTMLPreferenceManager;
	}

	public UserPreferenceManager getUserPreferenceManager() {
		return userPreferenceManager;
	}

	public UserSessionManager getUserSessionManager() {
		return userSessionManager;
	}
}
