/*
 * Dialog holding a single FormatPlatformPanel: initPanels runs the inherited setup, adds the
 * panel, registers it as the "FormatPlatform" UI model and appends its JSON data to params.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.ui.Panel;
import com.mirevo.web.ui.UIModel;

public final class FormatPlatform extends PropertiesDialog {
	public static final String ID_PREFIX = "dlg_formatplatform_";

	public FormatPlatform() throws WRException {
	}

	@Override
	protected void initPanels() throws WRException {
		super.initPanels();

		panels.add(new FormatPlatformPanel("FormatPlatform", E));

		addUIModels("FormatPlatform", (UIModel) panels.get(0));

		params.add(((Panel) panels.get(0)).getJSONData());
	}
}
