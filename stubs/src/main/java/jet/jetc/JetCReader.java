// Stand-in for a class of the missing report engine, written from its callers.
package jet.jetc;

import java.io.DataInputStream;
import java.io.IOException;

public class JetCReader {

	private int version;

	public JetCReader() {
	}

	public int getVersion() {
		return version;
	}

	public Object read(String string) {
		return null;
	}

	/** Reads a file's header: 3 bytes of file type, then the version as an int (as JREnv reads an RST file). */
	public void readHeader(DataInputStream dataInputStream) throws IOException {
		dataInputStream.readFully(new byte[3]);
		version = dataInputStream.readInt();
	}
}
