// Stand-in for a class of the missing report engine, written from its callers.
// One node of the resource store: its server path, its file and the properties it was deployed with.
// The kind of a file node follows its suffix.
package jet.server.api;

import java.io.File;
import java.util.Locale;
import java.util.Properties;

public class PathInfo {

	private final String path;
	private final File file;
	private final Properties props;

	public PathInfo(String path, File file, Properties props) {
		this.path = path;
		this.file = file;
		this.props = props;
	}

	private boolean is(String... suffixes) {
		String name = getName().toLowerCase();
		for (String s : suffixes) {
			if (!file.isDirectory() && name.endsWith(s)) {
				return true;
			}
		}
		return false;
	}

	public String getDescription() {
		return props.getProperty("jrs.node_desc", "");
	}

	public String getDisplay(Locale locale) {
		return null;
	}

	public long getLastModified() {
		return file.lastModified();
	}

	public int getLatestVersionNumber() {
		return 1;
	}

	public String getLinkedCatalog() {
		return props.getProperty("jrs.linked.catalog");
	}

	public Object getMaxVersionAmount() {
		return null;
	}

	public String getName() {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public String getParentPath() {
		int i = path.lastIndexOf('/');
		return "/".equals(path) ? null : i == 0 ? "/" : path.substring(0, i);
	}

	public String getPath() {
		return path;
	}

	public String getProfileName() {
		return null;
	}

	public String getRealPath() {
		return file.getPath();
	}

	public Object getStatus() {
		return null;
	}

	public Object isArchiveNewVersion() {
		return null;
	}

	public boolean isCatalog() {
		return is(".cat", ".cat.xml");
	}

	public boolean isDir() {
		return file.isDirectory();
	}

	public boolean isDynamic() {
		return false;
	}

	public boolean isEnableArchivePolicy() {
		return false;
	}

	public boolean isEnableLinkedCatalog() {
		return Boolean.parseBoolean(props.getProperty("jrs.enable.linked.catalog"));
	}

	public Object isEnableNLS() {
		return null;
	}

	public boolean isJDashboard() {
		return is(".dsh");
	}

	public boolean isLC() {
		return is(".lc");
	}

	public boolean isReport() {
		return is(".cls", ".cls.xml", ".clx", ".rpt", ".wls");
	}

	public boolean isResult() {
		return false;
	}

	public boolean isRptReport() {
		return is(".rpt");
	}

	public boolean isSelfContainReport() {
		return is(".clx");
	}

	public boolean isStudioReport() {
		return is(".wls");
	}

	public boolean isUseInherited() {
		return Boolean.parseBoolean(props.getProperty("jrs.is.use.inherited"));
	}

	public boolean isVA() {
		return is(".va");
	}

	public boolean isXmlReport() {
		return is(".cls.xml");
	}
}
