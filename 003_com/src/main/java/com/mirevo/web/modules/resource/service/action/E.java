// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.resource.service.action;

import com.mirevo.web.UserInfo;

public class E {

	public E() {
	}

	public static Object getPID() {
		return null;
	}

	public static UserInfo getUserInfo() {
		return null;
	}
}
