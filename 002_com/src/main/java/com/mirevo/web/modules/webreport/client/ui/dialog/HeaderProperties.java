/*
 * Builds the header properties dialog. After the base setup it adds one HeaderPropertiesPanel,
 * registers it under "HeaderProperties", and appends the panel's JSON data to params.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.ui.Panel;
import com.mirevo.web.ui.UIModel;

public final class HeaderProperties extends PropertiesDialog {

	public static final String ID_PREFIX = "dlg_headerproperties_";
	
	public HeaderProperties() throws WRException {
		super();
	}
	
	protected void initPanels() throws WRException {
		super.initPanels();
		
		panels.add(new HeaderPropertiesPanel("HeaderProperties", E));
		// The cast and get(0) assume this panel is the first entry in panels.
		addUIModels("HeaderProperties", (UIModel)panels.get(0));
		params.add(((Panel)panels.get(0)).getJSONData());
	}

}
