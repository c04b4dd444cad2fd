// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

public class WildcardMatcher {

	public WildcardMatcher() {
	}

	public static boolean matchWildcard(String string, String string2, boolean b) {
		return false;
	}
}
