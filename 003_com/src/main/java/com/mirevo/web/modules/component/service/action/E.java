// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.component.service.action;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.web.ActionParameter;
import com.mirevo.web.UserInfo;
import com.mirevo.web.vfs.VFile;
import java.io.File;

public class E {

	public E() {
	}

	public static String getActionName() {
		return null;
	}

	public static ActionParameter getActionParameter() {
		return null;
	}

	public static String getAppID() {
		return null;
	}

	public static Object getAttribute(String string) {
		return null;
	}

	public static String getPID() {
		return null;
	}

	public static ProcessTemp getProcessTemp() {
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

	public static VFile getRptsetDir() {
		return null;
	}

	public static <R> R getRptsetID() {
		return null;
	}

	public static File getRptsetTemp() {
		return null;
	}

	public static UserInfo getUserInfo() {
		return null;
	}

	public static void setJRIDs(String string, String string2, String string3, CatalogKey catalogKey) {
	}
}
