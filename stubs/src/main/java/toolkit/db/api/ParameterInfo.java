// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db.api;

public class ParameterInfo {

	public ParameterInfo() {
	}

	public ParameterInfo(Object object, String string, String string2) {
	}
}
