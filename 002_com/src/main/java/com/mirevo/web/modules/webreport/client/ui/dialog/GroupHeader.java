/*
 * Builds the group header dialog. After the base setup it adds one GroupHeaderPanel, registers it
 * as a UI model under "GroupHeader", and appends the panel's JSON data to params.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.ui.Panel;
import com.mirevo.web.ui.UIModel;

public final class GroupHeader extends PropertiesDialog {

	public static final String ID_PREFIX = "dlg_groupheader_";
	
	public GroupHeader() throws WRException {
		super();
	}
	
	protected void initPanels() throws WRException {
		super.initPanels();
		
		panels.add(new GroupHeaderPanel("GroupHeader", E));
		// Reads index 0, so this panel must be the first entry in panels after super.initPanels().
		addUIModels("GroupHeader", (UIModel)panels.get(0));
		params.add(((Panel)panels.get(0)).getJSONData());
	}

}
