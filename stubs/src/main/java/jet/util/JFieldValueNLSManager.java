// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

public class JFieldValueNLSManager {

	public JFieldValueNLSManager() {
	}

	public String getFieldBindNLSValue(String string, String string2) {
		return null;
	}

	public NLSResourceBundle getFieldValueBundleUsePrefix(String string) {
		return null;
	}
}
