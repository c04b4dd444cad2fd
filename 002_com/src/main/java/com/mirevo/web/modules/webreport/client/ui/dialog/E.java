// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionParameter;

public class E {

	public E() {
	}

	public static ActionParameter getActionParameter() {
		return null;
	}

	public static Object getAttribute(String string) {
		return null;
	}

	public static String getPID() {
		return null;
	}
}
