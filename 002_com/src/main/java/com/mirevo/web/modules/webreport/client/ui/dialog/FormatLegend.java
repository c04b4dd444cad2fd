/*
 * Dialog that runs the base panel setup, adds a FormatLegendPanel, registers it as the UI model
 * FormatLegend, and appends its JSON data to params.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.ui.Panel;
import com.mirevo.web.ui.UIModel;

public final class FormatLegend extends PropertiesDialog{
	public static final String ID_PREFIX = "dlg_formatlegend_";

	public FormatLegend() throws WRException {
		super();
	}

	protected void initPanels() throws WRException {
		super.initPanels();
		panels.add(new FormatLegendPanel("FormatLegend", E));
		addUIModels("FormatLegend", (UIModel) panels.get(0));
		params.add(((Panel) panels.get(0)).getJSONData());
	}
}
