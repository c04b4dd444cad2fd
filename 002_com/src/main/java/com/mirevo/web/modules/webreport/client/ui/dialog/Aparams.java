// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.webreport.client.ui.dialog;

public class Aparams {

	public Aparams() {
	}

	public static Object getParameter(String string) {
		return null;
	}
}
