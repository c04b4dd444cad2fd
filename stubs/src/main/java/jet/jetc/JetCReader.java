// Stand-in for a class of the missing report engine, written from its callers.
package jet.jetc;

import java.io.DataInputStream;

public class JetCReader {

	public JetCReader() {
	}

	public Object getVersion() {
		return null;
	}

	public Object read(String string) {
		return null;
	}

	public void readHeader(DataInputStream dataInputStream) {
	}
}
