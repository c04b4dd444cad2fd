// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.jrserver;

import com.mirevo.api.objectmanager.ObjectManager;
import java.util.Hashtable;
import java.util.Vector;
import jet.server.api.DashboardListenerManager;
import jet.server.api.ParameterRecorder;
import jet.server.api.ProfileManager;
import jet.server.api.UserPreferenceManager;
import jet.server.api.UserSessionManager;
import jet.server.api.WebPageOptions;
import jet.server.api.crd.CRDManager;
import jet.server.api.dynamiccon.DynamicConnectionService;
import jet.server.api.lc.AliasMappingManager;
import jet.server.api.profiling.TaskAuditor;
import jet.server.intf.jrs.ExResourceManager;

public class JRRptServer {

	private final String homePath;
	private final ServiceManager serviceManager = new ServiceManager();
	private final UserSessionManager userSessionManager = new UserSessionManager();
	private final UserPreferenceManager userPreferenceManager = new UserPreferenceManager();
	private final ExResourceManager resourceManager = new ExResourceManager();

	public JRRptServer() {
		this(null);
	}

	public JRRptServer(String homePath) {
		this.homePath = homePath;
	}

	public AdminService getAdminService() {
		return null;
	}

	public AliasMappingManager getAliasMappingManager() {
		return null;
	}

	public CRDManager getCRDManager() {
		return null;
	}

	public ClusterService getClusterService() {
		return null;
	}

	public DashboardListenerManager getDashboardListenerManager() {
		return null;
	}

	public DynamicConnectionService getDynamicConnectionService() {
		return null;
	}

	public GlobalNLSLibrary getGlobalNLSLibrary() {
		return null;
	}

	public String getHomePath() {
		return homePath;
	}

	public Object getInteractiveReportTaskService() {
		return null;
	}

	public Hashtable getMediaTray() {
		return null;
	}

	public ObjectManager getObjectManager() {
		return null;
	}

	public ParameterRecorder getParameterRecorder() {
		return null;
	}

	public Vector getPrinters() {
		return null;
	}

	public ProfileManager getProfileManager() {
		return null;
	}

	public Object getResourceManager() {
		return resourceManager;
	}

	public ServiceManager getServiceManager() {
		return serviceManager;
	}

	public TaskAuditor getTaskAuditor() {
		return null;
	}

	public Object getTaskManager() {
		return null;
	}

	public UserPreferenceManager getUserDHTMLPreferenceManager() {
		return null;
	}

	public UserPreferenceManager getUserPreferenceManager() {
		return userPreferenceManager;
	}

	public UserSessionManager getUserSessionManager() {
		return userSessionManager;
	}

	public WebPageOptions getWebPageOptions() {
		return null;
	}

	public boolean isClusterEnable() {
		return false;
	}

	public jet.server.api.DynamicBVElementDisplayNameService getDynamicBVElementDisplayNameService() {
		return new jet.server.api.DynamicBVElementDisplayNameService();
	}
}
