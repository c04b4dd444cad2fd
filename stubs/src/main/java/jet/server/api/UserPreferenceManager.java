// Stand-in for a class of the missing report engine, written from its callers.
// Keeps each user's preferences in <folder>/<user>.properties, read once and written on each change.
package jet.server.api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class UserPreferenceManager {

	private final File folder;
	private final java.util.Map<String, Properties> preferences = new java.util.concurrent.ConcurrentHashMap<String, Properties>();

	public UserPreferenceManager(File folder) {
		this.folder = folder;
	}

	private File file(String user) {
		return new File(folder, URLEncoder.encode(user, StandardCharsets.UTF_8) + ".properties");
	}

	public String get(String string, String string2) {
		return getUserPreference(string).getProperty(string2);
	}

	public Properties getDefaultUserPreference() {
		return new Properties();
	}

	public Properties getUserPreference(String string) {
		return preferences.computeIfAbsent(string, user -> {
			Properties p = new Properties();
			if (file(user).exists()) {
				try (InputStream in = new FileInputStream(file(user))) {
					p.load(in);
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}
			return p;
		});
	}

	public void saveUserPreference(String string, Properties properties) throws IOException {
		preferences.put(string, properties);
		folder.mkdirs();
		try (OutputStream out = new FileOutputStream(file(string))) {
			properties.store(out, null);
		}
	}

	public void set(String string, String string2, String string3) {
		Properties p = getUserPreference(string);
		p.setProperty(string2, string3);
		try {
			saveUserPreference(string, p);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
