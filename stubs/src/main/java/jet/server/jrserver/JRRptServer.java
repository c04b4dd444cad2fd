// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.jrserver;

import com.mirevo.api.objectmanager.ObjectManager;
import com.mirevo.web.vfs.VFileSystem;
import java.io.File;
import java.util.Hashtable;
import java.util.Vector;
import jet.server.api.DashboardListenerManager;
import jet.server.api.ParameterRecorder;
import jet.server.api.WebPageOptions;
import jet.server.api.crd.CRDManager;
import jet.server.api.dynamiccon.DynamicConnectionService;
import jet.server.api.http.HttpRptServer;
import jet.server.api.lc.AliasMappingManager;
import jet.server.service.ServiceEnv;

/**
 * The report server as its services see it; the same object is the HttpRptServer of the web tier.
 */
public class JRRptServer extends HttpRptServer {

	private final String homePath;

	public JRRptServer() {
		this(new File(System.getProperty("java.io.tmpdir"), "jreport").getPath());
	}

	public JRRptServer(String homePath) {
		super(homePath);
		this.homePath = homePath;
		getServiceManager().startServices(new ServiceEnv(homePath, new File(homePath, "temp").getPath(), this));
		// the server's web folder, served as /webroot/...
		VFileSystem.getFileSystem().mountHostFile(new File(homePath, "public_html"), "webroot");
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

	public Object getTaskManager() {
		return null;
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
