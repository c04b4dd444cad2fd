/*
 * Dialog that runs the base panel setup, adds a FormatOrgLinePanel under the id LineProperties,
 * registers it as the UI model LineProperties, and appends its JSON data to params.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.ui.Panel;
import com.mirevo.web.ui.UIModel;

public final class FormatOrgLine extends PropertiesDialog {
	public static final String ID_PREFIX = "dlg_orglineproperties_";

	public FormatOrgLine() throws WRException {
		super();
	}

	protected void initPanels() throws WRException {
		super.initPanels();

		panels.add(new FormatOrgLinePanel("LineProperties", E));
		addUIModels("LineProperties", (UIModel) panels.get(0));
		params.add(((Panel) panels.get(0)).getJSONData());
	}
}
