// Stand-in for a class of the missing report engine, written from its callers.
// The in-process report server: its home, sessions, sign-in and the services it starts.
package jet.server.api.http;

import com.mirevo.web.vfs.VFileSystem;
import java.io.File;
import jet.server.ServerEnv;
import jet.server.api.ProfileManager;
import jet.server.api.UserPreferenceManager;
import jet.server.api.UserSessionManager;
import jet.server.api.profiling.TaskAuditor;
import jet.server.intf.jrs.ExResourceManager;
import jet.server.jrserver.JRRptServer;
import jet.server.jrserver.ServiceManager;
import jet.server.service.ServiceEnv;
import jet.web.dhtml.DHTMLClientService;

public class HttpRptServer {

	private final ServerEnv serverEnv;
	private final JRRptServer rptServer;
	private final HttpUserSessionManager httpUserSessionManager;
	private final AdminService adminService = new AdminService();

	public HttpRptServer() {
		this(new File(System.getProperty("java.io.tmpdir"), "jreport").getPath());
	}

	public HttpRptServer(String homePath) {
		serverEnv = new ServerEnv(homePath);
		rptServer = new JRRptServer(homePath);
		httpUserSessionManager = new HttpUserSessionManager(rptServer.getUserSessionManager());
		rptServer.getServiceManager().startServices(new ServiceEnv(homePath, new File(homePath, "temp").getPath(), rptServer));
		// the server's web folder, served as /webroot/...
		VFileSystem.getFileSystem().mountHostFile(new File(homePath, "public_html"), "webroot");
	}

	public AdminService getAdminService() {
		return adminService;
	}

	public DHTMLClientService getDHTMLClientService() {
		return null;
	}

	public HttpUserSessionManager getHttpUserSessionManager() {
		return httpUserSessionManager;
	}

	public Object getOndemandReportManager() {
		return null;
	}

	public ProfileManager getProfileManager() {
		return null;
	}

	public ExResourceManager getResourceManager() {
		return (ExResourceManager) rptServer.getResourceManager();
	}

	public ServerEnv getServerEnv() {
		return serverEnv;
	}

	public ServiceManager getServiceManager() {
		return rptServer.getServiceManager();
	}

	public TaskAuditor getTaskAuditor() {
		return null;
	}

	public UserPreferenceManager getUserDHTMLPreferenceManager() {
		return null;
	}

	public UserPreferenceManager getUserPreferenceManager() {
		return rptServer.getUserPreferenceManager();
	}

	public UserSessionManager getUserSessionManager() {
		return rptServer.getUserSessionManager();
	}
}
