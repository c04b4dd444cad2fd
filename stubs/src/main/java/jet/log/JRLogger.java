// Stand-in for a class of the missing report engine, written from its callers.
package jet.log;

import toolkit.db.version2.CallTrace;

public class JRLogger {

	public JRLogger() {
	}

	public void debug(Object object) {
	}

	public void debug(String string, Exception exception) {
	}

	public void error(Object object) {
	}

	public void error(String string, Exception exception) {
	}

	public static JRLogger getLogger(String string) {
		return new JRLogger();
	}

	public void info(String string) {
	}

	public void info(String string, CallTrace callTrace) {
	}

	public boolean isDebugEnabled() {
		return false;
	}

	public boolean isErrorEnabled() {
		return false;
	}
}
