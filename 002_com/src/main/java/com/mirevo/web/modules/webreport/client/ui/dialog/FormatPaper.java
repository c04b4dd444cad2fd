/*
 * Dialog that runs the base panel setup, adds a FormatPaperPanel, registers it as the UI model
 * FormatPaper, and appends that panel's JSON data to params.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.ui.Panel;
import com.mirevo.web.ui.UIModel;

public final class FormatPaper extends PropertiesDialog {
	public static final String ID_PREFIX = "dlg_formatpaper_";

	public FormatPaper() throws WRException {
		super();
	}

	protected void initPanels() throws WRException {
		super.initPanels();
		panels.add(new FormatPaperPanel("FormatPaper", E));
		addUIModels("FormatPaper", (UIModel) panels.get(0));
		params.add(((Panel) panels.get(0)).getJSONData());
	}
}
