// Stand-in for a class of the missing report engine, written from its callers.
package jet.export.util;

public class URLEncoder {

	public URLEncoder() {
	}

	public static String encode(String string) {
		return null;
	}
}
