// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.beans.controls;

import jet.web.dhtml.ShortCutMenu;

public class MenuItem {

	public MenuItem() {
	}

	public void addMenuItem(ShortCutMenu shortCutMenu) {
	}

	public MenuItem addMenuItem(String string, String string2, String string3, String string4, int i) {
		return null;
	}

	public MenuItem addMenuItem(String string, String string2, String string3, String string4, int i, boolean b, String string5) {
		return null;
	}

	public MenuItem addMenuItem(String string, String string2, String string3, String string4, int i, boolean b, String string5, String string6) {
		return null;
	}
}
