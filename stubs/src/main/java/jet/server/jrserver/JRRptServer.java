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

public class JRRptServer {

	public JRRptServer() {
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

	public Object getHomePath() {
		return null;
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
		return null;
	}

	public ServiceManager getServiceManager() {
		return null;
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
		return null;
	}

	public UserSessionManager getUserSessionManager() {
		return null;
	}

	public WebPageOptions getWebPageOptions() {
		return null;
	}

	public boolean isClusterEnable() {
		return false;
	}
}
