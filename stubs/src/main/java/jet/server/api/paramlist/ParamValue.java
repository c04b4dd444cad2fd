// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api.paramlist;

import java.util.Map;

public class ParamValue {

	public ParamValue() {
	}

	public ParamValue(String string, String string2, Object object, Object object2) {
	}

	public Map getAttributes() {
		return null;
	}

	public String[] getDisplayValue() {
		return null;
	}

	public String getName() {
		return null;
	}

	public String getType() {
		return null;
	}

	public String[] getValue() {
		return null;
	}
}
