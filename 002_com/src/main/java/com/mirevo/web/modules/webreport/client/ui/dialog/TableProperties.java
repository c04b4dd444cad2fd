/*
 * Builds a dialog with a single table properties panel, registered as a UI model and feeding its
 * JSON into params after the base setup.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.ui.Panel;
import com.mirevo.web.ui.UIModel;

public final class TableProperties extends PropertiesDialog {

	public static final String ID_PREFIX = "dlg_tableproperties_";

	public TableProperties() throws WRException {
	}

	@Override
	protected void initPanels() throws WRException {
		super.initPanels();
		
		panels.add(new TablePropertiesPanel("TableProperties", E));
		// Index 0 is the new panel only if the base setup added none.
		addUIModels("TableProperties", (UIModel)(panels.get(0)));
		params.add(((Panel) panels.get(0)).getJSONData());
	}

	protected String getDialogIdPrefix() {
		return ID_PREFIX;
	}
}
