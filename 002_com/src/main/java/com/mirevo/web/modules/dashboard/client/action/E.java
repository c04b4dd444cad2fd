// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.dashboard.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.UserInfoImpl;
import com.mirevo.web.vfs.VFile;

public class E {

	public E() {
	}

	public static ActionParameter getActionParameter() {
		return null;
	}

	public static String getPID() {
		return null;
	}

	public static Object getProcessTemp() {
		return null;
	}

	public static VFile getProductDir() {
		return null;
	}

	public static UserInfoImpl getUserInfo() {
		return null;
	}
}
