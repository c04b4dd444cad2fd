/*
 * Dialog that reads the isZ action parameter to choose between two gridline panels. It takes its
 * title and help id from the chosen panel, registers the panel as the UI model
 * FormatCategoryGridline, and appends the panel's JSON data to params. Unlike most sibling
 * dialogs, initPanels here does not call super.initPanels.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.ui.Panel;
import com.mirevo.web.ui.UIModel;

public final class FormatCategoryGridline extends PropertiesDialog {
	public static final String ID_PREFIX = "dlg_formatcategorygridline_";

	private boolean isZ;

	public FormatCategoryGridline() throws WRException {
		super();
	}

	protected void initPanels() throws WRException {
		Object o = E.getActionParameter().getParameter("isZ");
        // A missing parameter gives false. Otherwise the text goes through Boolean.parseBoolean,
        // so only true, in any letter case, selects the Z panel, and a value such as yes or 1
        // gives false.
        isZ = o == null ? false : Boolean.parseBoolean(o.toString());

		PropertiesPanel panel;
		if (isZ) panel = new FormatZGridlinePanel("FormatCategoryGridline", E);
	    else panel = new FormatCategoryGridlinePanel("FormatCategoryGridline", FormatCategoryGridlinePanel.class.getName(), E);

		setTitle(panel.getTitle());
        setHelpId(panel.getHelpId());

		panels.add(panel);
		addUIModels("FormatCategoryGridline", (UIModel) panels.get(0));
		params.add(((Panel) panels.get(0)).getJSONData());
	}
}
