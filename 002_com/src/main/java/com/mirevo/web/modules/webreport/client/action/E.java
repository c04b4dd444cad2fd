// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.vfs.VFile;

public class E {

	public E() {
	}

	public static ActionParameter getActionParameter() {
		return null;
	}

	public static Object getAppID() {
		return null;
	}

	public static String getPID() {
		return null;
	}

	public static String getProductID() {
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

	public static void setJRIDs(String string, String string2, String string3, Object object) {
	}
}
