/*
 * Dialog that, after the base panel setup, adds one FlashPropertiesPanel, registers the element at
 * index 0 of panels as a UI model named FlashProperties, and appends that panel's JSON data to
 * params.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.ui.Panel;
import com.mirevo.web.ui.UIModel;

public final class FlashProperties extends PropertiesDialog {
	public static final String ID_PREFIX = "dlg_flashproperties_";

	public FlashProperties() throws WRException {
		super();
	}

	protected void initPanels() throws WRException {
		super.initPanels();
		panels.add(new FlashPropertiesPanel("FlashProperties", E));
		addUIModels("FlashProperties", (UIModel) panels.get(0));
		params.add(((Panel) panels.get(0)).getJSONData());
	}



}
