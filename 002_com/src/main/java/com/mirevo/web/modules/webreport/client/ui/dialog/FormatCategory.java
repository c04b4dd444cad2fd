/*
 * Dialog that runs the base panel setup, adds a FormatCategoryPanel, registers the element at
 * index 0 of panels as the UI model FormatCategory, and appends that panel's JSON data to params.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.ui.Panel;
import com.mirevo.web.ui.UIModel;

public final class FormatCategory extends PropertiesDialog {
	public static final String ID_PREFIX = "dlg_formatcategory_";

	public FormatCategory() throws WRException {
		super();
	}

	protected void initPanels() throws WRException {
		super.initPanels();
		panels.add(new FormatCategoryPanel("FormatCategory", E));
		addUIModels("FormatCategory", (UIModel) panels.get(0));
		params.add(((Panel) panels.get(0)).getJSONData());
	}
}
