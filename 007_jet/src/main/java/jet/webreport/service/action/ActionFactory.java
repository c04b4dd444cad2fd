/*
 * Turns an action name into an instance of the same-named class in this package and initializes it
 * with the environment before returning it.
 */
package jet.webreport.service.action;

import jet.webreport.ActionParameter;
import jet.webreport.service.Action;
import jet.webreport.service.ActionEnv;

public class ActionFactory
{
	private static String packagePrefix;
	
	static
	{
		String thisClass = ActionFactory.class.getName(); 
		// For this class's name the prefix becomes "jet.webreport.service.action.", the package
		// plus a trailing dot.
		packagePrefix = thisClass.substring(0, thisClass.lastIndexOf('.') + 1);
	}
	
    public static Action createAction(ActionParameter param, ActionEnv env) throws ClassNotFoundException, Exception
    {
		String name = param.getActionName();
		// The name "DrillDownAction" loads jet.webreport.service.action.DrillDownAction; an
		// unknown name throws ClassNotFoundException, and the class needs a public no-argument
		// constructor.
		Action action = (Action) Class.forName(packagePrefix + name).newInstance();
		action.init(env);
		return action;
    }
}
