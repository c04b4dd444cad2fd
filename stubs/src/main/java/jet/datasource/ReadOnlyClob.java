// Stand-in for a class of the missing report engine, written from its callers.
package jet.datasource;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.sql.Clob;

public class ReadOnlyClob implements Clob {

	public ReadOnlyClob() {
	}

	public ReadOnlyClob(String string) {
	}

	public void free() {
	}

	public InputStream getAsciiStream() {
		return null;
	}

	public Reader getCharacterStream() {
		return null;
	}

	public Reader getCharacterStream(long l, long l2) {
		return null;
	}

	public String getSubString(long l, int i) {
		return null;
	}

	public long length() {
		return 0;
	}

	public long position(Clob clob, long l) {
		return 0;
	}

	public long position(String string, long l) {
		return 0;
	}

	public OutputStream setAsciiStream(long l) {
		return null;
	}

	public Writer setCharacterStream(long l) {
		return null;
	}

	public int setString(long l, String string) {
		return 0;
	}

	public int setString(long l, String string, int i, int i2) {
		return 0;
	}

	public void truncate(long l) {
	}
}
