/*
 * Hands out the parts of a string one per nextToken call, keeping only a read position.
 */
package jet.datasource.oracle;

/**
 * Splits a string at each occurrence of a delimiter. Unlike java.util.StringTokenizer it
 * keeps empty tokens, so ",VARCHAR,2" gives "", "VARCHAR" and "2"; nothing follows a
 * trailing delimiter, and an empty string has no tokens.
 */
public class MyStringTokenizer {

	private String str;

	private String delim;

	private int pos = 0;

	public MyStringTokenizer(String str, String delim) {
		this.str = str;
		this.delim = delim;
	}

	public boolean hasMoreTokens() {
		return pos < str.length();
	}

	public String nextToken() {
		int end = str.indexOf(delim, pos);
		if (end < 0)
			end = str.length();
		String token = str.substring(pos, end);
		// Jumps past the delimiter. After the last token pos passes the length, so hasMoreTokens
		// turns false.
		pos = end + delim.length();
		return token;
	}
}
