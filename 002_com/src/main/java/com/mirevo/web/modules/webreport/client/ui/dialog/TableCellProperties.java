/*
 * Builds a dialog with a single table cell properties panel, added after the base dialog's panel
 * setup, registered as its UI model and passed in through params.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.ui.Panel;
import com.mirevo.web.ui.UIModel;

public final class TableCellProperties extends PropertiesDialog{
	public static final String ID_PREFIX = "dlg_tabularcellproperties_";

	public TableCellProperties() throws WRException {
	}

	@Override
	protected void initPanels() throws WRException {
		super.initPanels();
		panels.add(new TableCellPropertiesPanel("TableCellProperties", E));
		addUIModels("TabularCellProperties", (UIModel) (panels.get(0)));
		// Index 0 holds the new panel only if the base setup left panels empty.
		params.add(((Panel) panels.get(0)).getJSONData());
	}

}
