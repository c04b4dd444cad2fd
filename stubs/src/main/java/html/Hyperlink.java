// Stand-in for a class of the missing report engine, written from its callers.
package html;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Hyperlink {

	public Hyperlink() {
	}

	public Hyperlink(String string) throws FileNotFoundException, IOException {
	}

	public String getFilename(String string) {
		return null;
	}

	public void setDirectory(String string) {
	}
}
