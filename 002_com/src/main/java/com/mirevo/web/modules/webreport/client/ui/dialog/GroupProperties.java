/*
 * Builds the group properties dialog. After the base setup it adds one GroupPropertiesPanel,
 * registers it under "GroupProperties", and appends that panel's JSON data to params.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.ui.Panel;
import com.mirevo.web.ui.UIModel;

public final class GroupProperties extends PropertiesDialog {

	public static final String ID_PREFIX = "dlg_groupproperties_";
	
	public GroupProperties() throws WRException {
		super();
	}
	
	protected void initPanels() throws WRException {
		super.initPanels();
		
		panels.add(new GroupPropertiesPanel("GroupProperties", E));
		// Uses index 0, so the panel added just above must be the first one in panels.
		addUIModels("GroupProperties", (UIModel)panels.get(0));
		params.add(((Panel)panels.get(0)).getJSONData());
	}

}
