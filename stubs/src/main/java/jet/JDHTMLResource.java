// Stand-in for a class of the missing report engine, written from its callers.
package jet;

public class JDHTMLResource {

	public JDHTMLResource() {
	}

	public static String getMessage(String string) {
		return null;
	}

	public static String getMessage(String string, Object object) {
		return null;
	}
}
