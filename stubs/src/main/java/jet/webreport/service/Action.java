// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport.service;

import jet.webreport.ActionParameter;
import jet.webreport.ActionResult;

public interface Action {

	default ActionResult doAction(ActionParameter actionParameter) {
		return null;
	}

	default void init(ActionEnv actionEnv) {
	}
}
