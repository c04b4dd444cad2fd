// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml;

import com.mirevo.web.beans.controls.MenuItem;

public class ShortCutMenu extends MenuItem {

	public ShortCutMenu() {
	}

	public ShortCutMenu(String string, String string2, String string3, String string4, int i) {
	}
}
