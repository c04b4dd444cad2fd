/*
 * Declares how menus are built: creating a standalone MenuItem, and appending items under a parent
 * MenuItem either from caption, image name, tooltip, command and style values or by attaching an
 * existing item.
 */
package com.mirevo.web.modules.pagereport.client.beans.controls;

import com.mirevo.web.beans.controls.MenuItem;

public interface MenuFactory {

	public MenuItem AppendMenu(MenuItem parent, String caption, String imageName, String tooltip,
			String command, int style);

	public MenuItem AppendMenu(MenuItem parent, String caption, String imageName, String tooltip,
			String command, int style, boolean enabled, String group, String id);

	/**
	 * Takes the same values as the overload with group and id, but with enabled placed before
	 * style, so the two differ only in argument order.
	 */
	public MenuItem AppendMenu(MenuItem parent, String caption, String imageName, String tooltip,
			String command, boolean enabled, int style, String group, String id);

	public void AppendMenu(MenuItem parent, MenuItem menu);

	public MenuItem CreateMenu(String id, String caption, String imageName, String tooltip,
			int style);

	public MenuItem AppendMenu(MenuItem parent, String caption, String imageName, String tooltip,
			String command, int style, boolean enabled, String group);

}
