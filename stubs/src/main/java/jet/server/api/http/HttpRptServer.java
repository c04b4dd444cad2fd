// Stand-in for a class of the missing report engine, written from its callers.
// The in-process report server of the web tier: its home, sessions and sign-in, and the services it
// runs. The object made is a JRRptServer, which starts the services (callers cast it to that).
package jet.server.api.http;

import java.io.File;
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
	private final UserPreferenceManager userPreferenceManager;
	private final UserPreferenceManager userDHTMLPreferenceManager;
	private final ProfileManager profileManager;
	private final TaskAuditor taskAuditor = new TaskAuditor();
	private final ExResourceManager resourceManager;
	private final AdminService adminService = new AdminService();

	public HttpRptServer(String homePath) {
		serverEnv = new ServerEnv(homePath);
		resourceManager = new JRResourceManager(new File(homePath, "resources"));
		userPreferenceManager = new UserPreferenceManager(new File(homePath, "preferences/server"));
		userDHTMLPreferenceManager = new UserPreferenceManager(new File(homePath, "preferences/dhtml"));
		profileManager = new ProfileManager(new File(homePath, "profiles"));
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
		return taskAuditor;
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
