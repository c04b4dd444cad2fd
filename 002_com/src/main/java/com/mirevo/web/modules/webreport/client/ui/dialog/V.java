// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.util.template.ViewLogic;

public class V {

	public V() {
	}

	public static ViewLogic getViewLogic(String string) {
		return null;
	}

	public static void putContextValue(String string, Object object) {
	}
}
