// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml;

import com.mirevo.web.beans.controls.MenuItem;

public class ShortCutMenu extends MenuItem {

	public ShortCutMenu() {
	}

	public ShortCutMenu(String string, String string2, String string3, String string4, int i) {
	}

	private final java.util.List items = new java.util.ArrayList();

	public void addMenuItem(ShortCutMenu child) {
		items.add(child);
	}

	public ShortCutMenu addMenuItem(String name, String url, String target, String icon, int style) {
		ShortCutMenu child = new ShortCutMenu(name, url, target, icon, style);
		items.add(child);
		return child;
	}

	public ShortCutMenu addMenuItem(String name, String url, String target, String icon, int style, boolean enableAlias, String action) {
		return addMenuItem(name, url, target, icon, style);
	}

	public ShortCutMenu addMenuItem(String name, String url, String target, String icon, int style, boolean enableAlias, String action, String alias) {
		return addMenuItem(name, url, target, icon, style);
	}
}
