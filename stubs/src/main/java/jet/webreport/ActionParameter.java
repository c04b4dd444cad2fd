// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport;

import java.util.Properties;

public class ActionParameter {

	public ActionParameter() {
	}

	public String getActionName() {
		return null;
	}

	public Properties getAllParameters() {
		return null;
	}
}
