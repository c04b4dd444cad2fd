// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.UserInfo;

public class E {

	public E() {
	}

	public static ActionParameter getActionParameter() {
		return null;
	}

	public static Object getPID() {
		return null;
	}

	public static Object getProcessTemp() {
		return null;
	}

	public static UserInfo getUserInfo() {
		return null;
	}
}
