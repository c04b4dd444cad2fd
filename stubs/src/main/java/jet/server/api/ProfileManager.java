// Stand-in for a class of the missing report engine, written from its callers.
// Profiles are property files: <folder>/<name>.properties, and <folder>/<category>/<name>.properties
// for a category's own (dashboard profiles hold editMode and viewMode as JSON). Unknown names give null.
package jet.server.api;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class ProfileManager {

	private final File folder;

	public ProfileManager(File folder) {
		this.folder = folder;
	}

	private static Properties load(File dir, String name) {
		File f = new File(dir, URLEncoder.encode(name, StandardCharsets.UTF_8) + ".properties");
		if (!f.isFile()) {
			return null;
		}
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(f)) {
			p.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return p;
	}

	public Properties getDefaultProfile() {
		return null;
	}

	public Properties getProfile(String string) {
		return load(folder, string);
	}

	public Properties getProfile(String string, String string2) {
		return load(new File(folder, string), string2);
	}
}
