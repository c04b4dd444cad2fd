/*
 * Dialog that runs the base panel setup, adds one FooterPropertiesPanel, registers the element at
 * index 0 of panels as the UI model FooterProperties, and appends that panel's JSON data to
 * params.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.ui.Panel;
import com.mirevo.web.ui.UIModel;

public final class FooterProperties extends PropertiesDialog {
	public static final String ID_PREFIX = "dlg_footerproperties_";

	public FooterProperties() throws WRException {
		super();
	}

	protected void initPanels() throws WRException {
		super.initPanels();
		panels.add(new FooterPropertiesPanel("FooterProperties", E));
		addUIModels("FooterProperties", (UIModel) panels.get(0));
		params.add(((Panel) panels.get(0)).getJSONData());
	}

}
