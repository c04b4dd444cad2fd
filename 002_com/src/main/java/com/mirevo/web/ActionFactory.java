// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web;

public interface ActionFactory {

	default Action createAction(ActionEnv actionEnv) throws WRException {
		return null;
	}

	default void doAction() {
	}
}
