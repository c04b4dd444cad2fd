// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.dashboard.service.action;

import com.mirevo.web.UserInfo;
import com.mirevo.web.vfs.VFile;

public class E {

	public E() {
	}

	public static VFile getAppDir() {
		return null;
	}

	public static String getAppID() {
		return null;
	}

	public static Object getAppTemp() {
		return null;
	}

	public static String getPID() {
		return null;
	}

	public static VFile getProductDir() {
		return null;
	}

	public static String getProductID() {
		return null;
	}

	public static ProductTemp getProductTemp() {
		return null;
	}

	public static UserInfo getUserInfo() {
		return null;
	}
}
