// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api.paramlist;

import java.util.Map;

public class ParamValue {

	// A parameter's name, type, values (one text or several) and their display texts.
	private String name, type;

	private String[] value, display;

	public ParamValue() {
	}

	public ParamValue(String string, String string2, Object object, Object object2) {
		name = string;
		type = string2;
		value = object instanceof String[] ? (String[]) object : new String[] { (String) object };
		display = object2 instanceof String[] ? (String[]) object2 : new String[] { (String) object2 };
	}

	public Map getAttributes() {
		return null;
	}

	public String[] getDisplayValue() {
		return display;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String[] getValue() {
		return value;
	}
}
