// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

public class EngineErrorIdSet {

	public EngineErrorIdSet() {
	}

	public static boolean isUserError(Object object) {
		return false;
	}
}
