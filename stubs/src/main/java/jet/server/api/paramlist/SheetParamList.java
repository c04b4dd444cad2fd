// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api.paramlist;

import java.util.List;
import java.util.Map;

public class SheetParamList {

	public SheetParamList() {
	}

	public SheetParamList(String string) {
	}

	public void addParamValue(ParamValue paramValue) {
	}

	public Map getAttributes() {
		return null;
	}

	public String getName() {
		return null;
	}

	public List<ParamValue> getParamValues() {
		return null;
	}

	public void setAttributes(Map map) {
	}
}
