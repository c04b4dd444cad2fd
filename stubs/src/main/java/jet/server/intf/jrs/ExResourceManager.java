// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.intf.jrs;

import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;
import jet.server.api.CatalogVersionRecord;
import jet.server.api.LCVersionRecord;
import jet.server.api.PathInfo;
import jet.server.api.ReportVersionRecord;
import jet.server.api.VersionRecord;

public class ExResourceManager {

	public ExResourceManager() {
	}

	public VersionRecord addResource(String string, String string2, Hashtable hashtable, Object object) {
		return null;
	}

	public VersionRecord addResultInReport(String string, String string2, Hashtable hashtable) {
		return null;
	}

	public boolean checkPermission(String string, String string2, Object object) {
		return false;
	}

	public String getArchivePath(String string) {
		return null;
	}

	public CatalogVersionRecord getCatalogVersion(String string, String string2, int i) {
		return null;
	}

	public Vector getCatalogsInPath(String string, String string2) {
		return null;
	}

	public Vector getFoldersInPath(String string, String string2) {
		return null;
	}

	public void getHistFile(String string) {
	}

	public String getInheritedLinkedCatalog(String string, String string2) {
		return null;
	}

	public LCVersionRecord getLCVersion(String string, String string2, int i) {
		return null;
	}

	public String getLocalPath(String string) {
		return null;
	}

	public PathInfo getPathInfo(String string, String string2) {
		return null;
	}

	public <R> R getRemoteHistDir() {
		return null;
	}

	public String getRemoteHistFile(String string) {
		return null;
	}

	public ReportVersionRecord getReportVersion(String string, String string2, int i) {
		return null;
	}

	public Vector getReportsInPath(String string, String string2) {
		return null;
	}

	public String getRootNodeDisplay(Locale locale) {
		return null;
	}

	public Vector getSubnodes(String string, String string2) {
		return null;
	}

	public VersionRecord getVersion(String string, String string2, int i) {
		return null;
	}

	public String getRealm() {
		return "defaultRealm";
	}

	public boolean isAdminUser(String string) {
		return false;
	}

	public boolean isNodeExist(String string, String string2) {
		return false;
	}

	public List searchNodes(String string, String string2, int i) {
		return null;
	}

	public void setNodeProperties(String string, String string2, Properties properties, Object object) {
	}
}
