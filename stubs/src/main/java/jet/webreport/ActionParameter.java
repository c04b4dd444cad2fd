// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport;

import java.util.Properties;

/**
 * An operation asked of a report channel: the name of its action and its parameters, which may be
 * objects (a UserInfo, a Resource, the report's Properties) as well as text.
 */
public class ActionParameter {

	protected String actionName;

	protected Properties parameters = new Properties();

	public ActionParameter() {
	}

	public String getActionName() {
		return actionName;
	}

	public Properties getAllParameters() {
		return parameters;
	}
}
