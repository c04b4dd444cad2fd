// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport;

import java.util.Map;

public class ActionParameter {

	public ActionParameter() {
	}

	public String getActionName() {
		return null;
	}

	public Map<? extends Object, ? extends Object> getAllParameters() {
		return null;
	}
}
