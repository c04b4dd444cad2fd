// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.component.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ClientInfo;
import com.mirevo.web.UserInfoImpl;
import com.mirevo.web.vfs.VFile;

public class ActionContext {

	public ActionContext() {
	}

	public static ActionParameter getActionParameter() {
		return null;
	}

	public static ClientInfo getClientInfo() {
		return null;
	}

	public static String getPID() {
		return null;
	}

	public static String getProductID() {
		return null;
	}

	public static VFile getReportDir() {
		return null;
	}

	public static String getReportID() {
		return null;
	}

	public static String getRptsetID() {
		return null;
	}

	public static UserInfoImpl getUserInfo() {
		return null;
	}

	public static void setJRIDs(String string, String string2, String string3, Object object) {
	}
}
