/*
 * Builds the label properties dialog. After the base setup it adds one LabelPropertiesPanel,
 * registers it under "LabelProperties", and appends the panel's JSON data to params.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.ui.Panel;
import com.mirevo.web.ui.UIModel;

public final class LabelProperties extends PropertiesDialog {

	public static final String ID_PREFIX = "dlg_labelproperties_";
	
	public LabelProperties() throws WRException {
		super();
	}
	
	protected void initPanels() throws WRException {
		super.initPanels();
		
		panels.add(new LabelPropertiesPanel("LabelProperties", E));
		// get(0) assumes this panel is the first entry in panels.
		addUIModels("LabelProperties", (UIModel)panels.get(0));
		params.add(((Panel)panels.get(0)).getJSONData());
	}

}
