// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.designer.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.UserInfo;
import com.mirevo.web.vfs.VFile;

public class E {

	public E() {
	}

	public static void checkEnv() {
	}

	public static ActionParameter getActionParameter() {
		return null;
	}

	public static String getReportID() {
		return null;
	}

	public static VFile getRptsetDir() {
		return null;
	}

	public static String getRptsetID() {
		return null;
	}

	public static UserInfo getUserInfo() {
		return null;
	}
}
