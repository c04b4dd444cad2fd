/*
 * Builds a dialog with a single tabular properties panel, registered as a UI model and feeding its
 * JSON into params after the base setup.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.ui.Panel;
import com.mirevo.web.ui.UIModel;

public final class TabularProperties extends PropertiesDialog {

	public static final String ID_PREFIX = "dlg_tabularproperties_";

	public TabularProperties() throws WRException {
	}

	@Override
	protected void initPanels() throws WRException {
		super.initPanels();
		
		panels.add(new TabularPropertiesPanel("TabularProperties", E));
		// Index 0 is the new panel only if the base setup added none.
		addUIModels("TabularProperties", (UIModel)(panels.get(0)));
		params.add(((Panel) panels.get(0)).getJSONData());
	}
}
