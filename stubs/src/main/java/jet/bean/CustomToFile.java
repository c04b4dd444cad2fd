// Stand-in for a class of the missing report engine, written from its callers.
package jet.bean;

import java.io.File;

public class CustomToFile {

	public CustomToFile() {
	}

	public CustomToFile(File file) {
	}
}
