// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.intf.resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import jet.ReportEnv;

/**
 * The files that users upload for ad hoc use (images and the like), kept per user and category
 * under the server's home: {@code <home>/adhoc/<user>/<category>/<name>}.
 */
public class AdhocResourceManager {

	public AdhocResourceManager() {
	}

	private static File folder(String user, String category) {
		return new File(new File(ReportEnv.homePath + "adhoc", user), category);
	}

	/** Copies the user's file into the folder dest, under the same name. */
	public void copyTo(String user, String category, String name, String dest) throws IOException {
		Files.copy(new File(folder(user, category), name).toPath(), new File(dest, name).toPath(),
				StandardCopyOption.REPLACE_EXISTING);
	}

	/** The names of the user's files; none when the user has uploaded nothing. */
	public String[] listFiles(String user, String category) {
		String[] names = folder(user, category).list((dir, name) -> new File(dir, name).isFile());
		return names == null ? new String[0] : names;
	}

	public InputStream readFile(String user, String category, String name) throws IOException {
		return new FileInputStream(new File(folder(user, category), name));
	}

	/** Keeps the content under the name, replacing a file the user had under it. */
	public void saveFile(String user, String category, String name, FileInputStream in) throws IOException {
		File dir = folder(user, category);
		dir.mkdirs();
		Files.copy(in, new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
