/*
 * Dialog that runs the base panel setup, adds a FormatFloorPanel, registers it as the UI model
 * FormatFloor, and appends its JSON data to params.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.ui.Panel;
import com.mirevo.web.ui.UIModel;

public final class FormatFloor extends PropertiesDialog {
	public static final String ID_PREFIX = "dlg_formatfloor_";

	public FormatFloor() throws WRException {
		super();
	}

	protected void initPanels() throws WRException {
		super.initPanels();
		panels.add(new FormatFloorPanel("FormatFloor", E));
		addUIModels("FormatFloor", (UIModel) panels.get(0));
		params.add(((Panel) panels.get(0)).getJSONData());
	}
}
