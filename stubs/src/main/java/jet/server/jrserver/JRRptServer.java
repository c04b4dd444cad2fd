// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.jrserver;

import com.mirevo.api.objectmanager.ObjectManager;
import com.mirevo.web.vfs.HostDir;
import com.mirevo.web.vfs.VFile;
import com.mirevo.web.vfs.VFileSystem;
import java.io.File;
import java.util.Hashtable;
import java.util.Vector;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaTray;
import jet.server.api.DashboardListenerManager;
import jet.server.api.ParameterRecorder;
import jet.server.api.WebPageOptions;
import jet.server.api.crd.CRDManager;
import jet.server.jrc.JRTaskManager;
import jet.server.api.dynamiccon.DynamicConnectionService;
import jet.server.api.http.HttpRptServer;
import jet.server.api.lc.AliasMappingManager;
import jet.server.service.ServiceEnv;

/**
 * The report server as its services see it; the same object is the HttpRptServer of the web tier.
 */
public class JRRptServer extends HttpRptServer {

	private final String homePath;
	private final ObjectManager objectManager = new ObjectManager(getResourceManager());
	private final JRTaskManager taskManager = new JRTaskManager();

	public JRRptServer() {
		this(new File(System.getProperty("java.io.tmpdir"), "jreport").getPath());
	}

	public JRRptServer(String homePath) {
		super(homePath);
		this.homePath = homePath;
		getServiceManager().startServices(new ServiceEnv(homePath, new File(homePath, "temp").getPath(), this));
		// the server's web folder, served as /webroot/...; kept when the file system is destroyed
		VFile root = VFileSystem.getFileSystem().getRoot();
		if (root.getFile("webroot") == null)
			new HostDir(root, "webroot", new File(homePath, "public_html"), false);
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

	// No dynamic connections are configured: each data source uses the catalog's own connection.
	public DynamicConnectionService getDynamicConnectionService() {
		return new DynamicConnectionService();
	}

	public GlobalNLSLibrary getGlobalNLSLibrary() {
		return new GlobalNLSLibrary(new File(homePath, "nls"));
	}

	public String getHomePath() {
		return homePath;
	}

	public Object getInteractiveReportTaskService() {
		return interactiveTasks;
	}

	private final jet.server.intf.ria.ExInteractiveReportTaskService interactiveTasks = new jet.server.intf.ria.ExInteractiveReportTaskService();

	/** The media trays of each print service of the machine, by the service's name. */
	public Hashtable getMediaTray() {
		Hashtable trays = new Hashtable();
		for (PrintService ps : PrintServiceLookup.lookupPrintServices(null, null)) {
			Vector names = new Vector();
			Object media = ps.getSupportedAttributeValues(Media.class, null, null);
			if (media instanceof Media[]) {
				for (Media m : (Media[]) media) {
					if (m instanceof MediaTray) {
						names.add(m.toString());
					}
				}
			}
			trays.put(ps.getName(), names);
		}
		return trays;
	}

	public ObjectManager getObjectManager() {
		return objectManager;
	}

	private final ParameterRecorder parameterRecorder = new ParameterRecorder();

	public ParameterRecorder getParameterRecorder() {
		return parameterRecorder;
	}

	/** The names of the machine's print services. */
	public Vector getPrinters() {
		Vector names = new Vector();
		for (PrintService ps : PrintServiceLookup.lookupPrintServices(null, null)) {
			names.add(ps.getName());
		}
		return names;
	}

	public JRTaskManager getTaskManager() {
		return taskManager;
	}

	public WebPageOptions getWebPageOptions() {
		return getServerEnv().getWebPageOptions();
	}

	public boolean isClusterEnable() {
		return false;
	}

	public jet.server.api.DynamicBVElementDisplayNameService getDynamicBVElementDisplayNameService() {
		return new jet.server.api.DynamicBVElementDisplayNameService();
	}
}
