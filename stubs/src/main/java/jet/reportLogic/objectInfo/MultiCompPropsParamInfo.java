// Stand-in for a class of the missing report engine, written from its callers.
// The properties to set on one component: by name, their values (text or property value infos).
package jet.reportLogic.objectInfo;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class MultiCompPropsParamInfo extends HashMap {

	private Object compName;

	private final Map properties = new Hashtable();

	public MultiCompPropsParamInfo() {
	}

	public String getCompName() {
		return (String) compName;
	}

	public Map getProperties() {
		return properties;
	}

	public void putProperty(String string, Object object) {
		properties.put(string, object);
	}

	public void putRenderChangeByFlag(String string, int i) {
	}

	public void putRender_mark(String string, String string2) {
	}

	public void putRender_property(String string, Object object) {
	}

	public void setCompName(Object object) {
		compName = object;
	}

	public void setRenderType(int i) {
	}
}
