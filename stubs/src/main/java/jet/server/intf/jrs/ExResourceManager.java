// Stand-in for a class of the missing report engine, written from its callers.
// The resource store: server paths name the files and folders under one folder ("/" is that folder,
// "/A/b.cat.xml" the file A/b.cat.xml in it). Each file has one version, number 1. The properties a
// node is deployed or set with are kept in <store>/../resource-properties/<path>.properties. The owner
// may do all: every known path is allowed.
package jet.server.intf.jrs;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import jet.server.api.CatalogVersionRecord;
import jet.server.api.LCVersionRecord;
import jet.server.api.PathInfo;
import jet.server.api.ReportVersionRecord;
import jet.server.api.RptServerException;
import jet.server.api.VersionRecord;
import jet.server.api.exception.UnknownResource;

public class ExResourceManager {

	private final Path root;
	private final Map<String, Properties> nodeProps = new ConcurrentHashMap<String, Properties>();

	public ExResourceManager(File root) {
		root.mkdirs();
		this.root = root.toPath().toAbsolutePath().normalize();
	}

	/** The file of a server path, or null when the path is empty, leaves the store or names nothing. */
	private File file(String path) {
		if (path == null || !path.startsWith("/")) {
			return null;
		}
		Path p = root.resolve(path.substring(1)).normalize();
		return p.startsWith(root) && Files.exists(p) ? p.toFile() : null;
	}

	private PathInfo info(File f) {
		String path = "/" + root.relativize(f.toPath()).toString().replace(File.separatorChar, '/');
		return new PathInfo(path, f, props(path));
	}

	/** The properties kept for a node. */
	private Properties props(String path) {
		return nodeProps.computeIfAbsent(path, k -> {
			Properties props = new Properties();
			try (java.io.Reader r = Files.newBufferedReader(propsFile(k))) {
				props.load(r);
			} catch (IOException e) {
				// none kept
			}
			return props;
		});
	}

	private Path propsFile(String path) {
		return root.resolveSibling("resource-properties").resolve(path.substring(1) + ".properties");
	}

	private void keep(String path, Properties props) {
		try {
			Files.createDirectories(propsFile(path).getParent());
			Properties text = new Properties();
			for (String k : props.stringPropertyNames())
				text.setProperty(k, props.getProperty(k));
			try (java.io.Writer w = Files.newBufferedWriter(propsFile(path))) {
				text.store(w, path);
			}
		} catch (IOException e) {
			throw new RptServerException(e);
		}
	}

	private File known(String path) {
		File f = file(path);
		if (f == null) {
			throw new UnknownResource(path);
		}
		return f;
	}

	private Vector list(String path, Predicate<PathInfo> filter) {
		File[] files = known(path).listFiles();
		Vector v = new Vector();
		for (int i = 0; files != null && i < files.length; i++) {
			PathInfo pi = info(files[i]);
			if (filter.test(pi)) {
				v.add(pi);
			}
		}
		return v;
	}


	public VersionRecord addResource(String user, String folder, Hashtable deploy, Object object) {
		File to = new File(known(folder), (String) deploy.get("jrs.node_name"));
		try {
			Files.copy(new File((String) deploy.get("jrs.deploy_from_file")).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new RptServerException(e);
		}
		String path = info(to).getPath();
		props(path).clear();
		props(path).putAll(deploy);
		keep(path, props(path));
		return new VersionRecord(to.getPath(), 1);
	}

	public VersionRecord addResultInReport(String string, String string2, Hashtable hashtable) {
		return null;
	}

	public boolean checkPermission(String user, String path, Object object) {
		known(path);
		return true;
	}

	public String getArchivePath(String string) {
		return null;
	}

	public CatalogVersionRecord getCatalogVersion(String user, String path, int version) {
		return new CatalogVersionRecord(known(path).getPath(), 1);
	}

	public Vector getCatalogsInPath(String user, String path) {
		return list(path, PathInfo::isCatalog);
	}

	public Vector getFoldersInPath(String user, String path) {
		return list(path, PathInfo::isDir);
	}

	public void getHistFile(String string) {
	}

	public String getInheritedLinkedCatalog(String string, String string2) {
		return null;
	}

	public LCVersionRecord getLCVersion(String user, String path, int version) {
		known(path);
		return new LCVersionRecord();
	}

	public String getLocalPath(String string) {
		return null;
	}

	public PathInfo getPathInfo(String user, String path) {
		File f = file(path);
		if (f == null) {
			throw new RptServerException(new UnknownResource(path));
		}
		return info(f);
	}

	public <R> R getRemoteHistDir() {
		return null;
	}

	public String getRemoteHistFile(String string) {
		return null;
	}

	public ReportVersionRecord getReportVersion(String user, String path, int version) {
		return new ReportVersionRecord(known(path).getPath(), 1);
	}

	public Vector getReportsInPath(String user, String path) {
		return list(path, PathInfo::isReport);
	}

	public String getRootNodeDisplay(Locale locale) {
		return null;
	}

	public Vector getSubnodes(String user, String path) {
		return list(path, pi -> true);
	}

	public VersionRecord getVersion(String user, String path, int version) {
		return new VersionRecord(known(path).getPath(), 1);
	}

	public String getRealm() {
		return "defaultRealm";
	}

	public boolean isAdminUser(String string) {
		return false;
	}

	public boolean isNodeExist(String path, String user) {
		return file(path) != null;
	}

	public List searchNodes(String user, String keyword, int flags) {
		// flags: 4 case sensitive, 8 whole word, 0x10 from the start of the name
		String edge = (flags & 8) != 0 ? "\\b" : "";
		Pattern p = Pattern.compile(((flags & 0x10) != 0 ? "^" : edge) + Pattern.quote(keyword) + edge,
				(flags & 4) != 0 ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
		try (Stream<Path> all = Files.walk(root)) {
			return all.filter(f -> !f.equals(root) && p.matcher(f.getFileName().toString()).find())
					.map(f -> info(f.toFile())).collect(Collectors.toList());
		} catch (IOException e) {
			throw new RptServerException(e);
		}
	}

	public void setNodeProperties(String user, String path, Properties props, Object object) {
		String node = info(known(path)).getPath();
		props(node).putAll(props);
		keep(node, props(node));
	}
}
