// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.util;

public class DSLog {

	public DSLog() {
	}

	public void debug(String string) {
	}

	public void debugAll(String string) {
	}

	public void debugAll(String string, Object object) {
	}

	public static DSLog getDSLog(String string) {
		return new DSLog();
	}

	public boolean isDebugAll() {
		return false;
	}

	public boolean isDebugEnabled() {
		return false;
	}
}
