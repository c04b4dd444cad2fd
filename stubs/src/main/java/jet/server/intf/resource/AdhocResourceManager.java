// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.intf.resource;

import java.io.FileInputStream;
import java.io.InputStream;

public class AdhocResourceManager {

	public AdhocResourceManager() {
	}

	public void copyTo(String string, String string2, String string3, String string4) {
	}

	public String[] listFiles(String string, String string2) {
		return new String[0];
	}

	public InputStream readFile(String string, String string2, String string3) {
		return null;
	}

	public void saveFile(String string, String string2, String string3, FileInputStream fileInputStream) {
	}
}
