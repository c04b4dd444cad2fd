// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.component.service.action;

public class Environment {

	public Environment() {
	}

	public static ProductDir getProductDir() {
		return null;
	}

	public static String getRptsetID() {
		return null;
	}
}
