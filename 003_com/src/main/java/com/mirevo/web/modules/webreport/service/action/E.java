// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.web.UserInfo;
import com.mirevo.web.vfs.VFile;

public class E {

	public E() {
	}

	public static Object getActionParameter() {
		return null;
	}

	public static VFile getAppDir() {
		return null;
	}

	public static String getAppID() {
		return null;
	}

	public static String getModuleName() {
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

	public static String getReportID() {
		return null;
	}

	public static Object getResult() {
		return null;
	}

	public static RptsetDir getRptsetDir() {
		return null;
	}

	public static String getRptsetID() {
		return null;
	}

	public static UserInfo getUserInfo() {
		return null;
	}

	public static void setJRIDs(String string, String string2, String string3, CatalogKey catalogKey) {
	}
}
