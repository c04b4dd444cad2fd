// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionEnv;

public class Config {

	public Config() {
	}

	public static ActionEnv getCurrentEnv() {
		return null;
	}
}
