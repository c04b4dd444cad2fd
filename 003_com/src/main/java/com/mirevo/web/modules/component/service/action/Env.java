// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.vfs.VFile;

public class Env {

	public Env() {
	}

	public static VFile getProductDir() {
		return null;
	}

	public static RptsetDir getRptsetDir() {
		return null;
	}

	public static String getRptsetID() {
		return null;
	}

	public static Object getUserInfo() {
		return null;
	}
}
