/*
 * Dialog holding one FormatWallPanel: initPanels runs the inherited setup, adds the panel,
 * registers it as the "FormatWall" UI model and appends its JSON data to params.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.ui.Panel;
import com.mirevo.web.ui.UIModel;

public final class FormatWall extends PropertiesDialog {
	public static final String ID_PREFIX = "dlg_formatwall_";

	public FormatWall() throws WRException {
	}

	@Override
	protected void initPanels() throws WRException {
		super.initPanels();

		panels.add(new FormatWallPanel("FormatWall", E));

		addUIModels("FormatWall", (UIModel) panels.get(0));

		params.add(((Panel) panels.get(0)).getJSONData());
	}
}
