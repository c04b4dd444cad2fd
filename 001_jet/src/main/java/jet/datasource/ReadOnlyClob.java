/*
 * Adapts a String to java.sql.Clob, with 1-based positions as JDBC uses, and every write method
 * throws SQLException.
 */
package jet.datasource;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.sql.Clob;
import java.sql.SQLException;

/**
 * A CLOB parameter value held in memory: it can be read, not changed.
 */
public class ReadOnlyClob implements Clob {

	private String value;

	public ReadOnlyClob(String value) {
		// Null is stored as an empty string, so every reader sees length 0 rather than failing.
		this.value = value == null ? "" : value;
	}

	public long length() {
		return value.length();
	}

	public String getSubString(long pos, int length) {
		// pos is 1-based and the end is clamped: on "hello", getSubString(2, 10) takes 1 to min(5,
		// 11) and gives "ello". A pos of 0, or one beyond length + 1, throws
		// StringIndexOutOfBoundsException.
		int begin = (int) pos - 1;
		return value.substring(begin, Math.min(value.length(), begin + length));
	}

	public Reader getCharacterStream() {
		return new StringReader(value);
	}

	public Reader getCharacterStream(long pos, long length) {
		return new StringReader(getSubString(pos, (int) length));
	}

	public InputStream getAsciiStream() {
		// Characters outside ASCII come out as '?', as String.getBytes does for US-ASCII.
		return new ByteArrayInputStream(value.getBytes(StandardCharsets.US_ASCII));
	}

	public long position(String searchstr, long start) {
		// Searches from the 1-based start and answers 1-based: on "abcabc", "c" from 4 searches
		// from index 3, finds 5 and gives 6.
		int i = value.indexOf(searchstr, (int) start - 1);
		return i < 0 ? -1 : i + 1;
	}

	public long position(Clob searchstr, long start) throws SQLException {
		return position(searchstr.getSubString(1, (int) searchstr.length()), start);
	}

	public int setString(long pos, String str) throws SQLException {
		throw new SQLException("read-only CLOB");
	}

	public int setString(long pos, String str, int offset, int len) throws SQLException {
		throw new SQLException("read-only CLOB");
	}

	public OutputStream setAsciiStream(long pos) throws SQLException {
		throw new SQLException("read-only CLOB");
	}

	public Writer setCharacterStream(long pos) throws SQLException {
		throw new SQLException("read-only CLOB");
	}

	public void truncate(long len) throws SQLException {
		throw new SQLException("read-only CLOB");
	}

	public void free() {
	}
}
