/*
 * Value-axis gridline dialog that picks its single panel from the "isY2" action parameter:
 * FormatY2GridlinePanel when true, otherwise FormatValueGridlinePanel. It copies the panel's title
 * and help id, registers it and appends its JSON data to params.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.ui.Panel;
import com.mirevo.web.ui.UIModel;

public final class FormatValueGridline extends PropertiesDialog {
	public static final String ID_PREFIX = "dlg_formatvaluegridline_";
	private boolean isY2;

	public FormatValueGridline() throws WRException {
	}

	@Override
	protected void initPanels() throws WRException {
		Object isY2 = E.getActionParameter().getParameter("isY2");
		// A missing parameter, or any text other than "true" (ignoring case), leaves isY2 false.
		this.isY2 = isY2 == null ? false : Boolean.parseBoolean(isY2.toString());

		PropertiesPanel panel;
		if (this.isY2)
			panel = new FormatY2GridlinePanel("FormatValueGridline", E);
		else
			panel = new FormatValueGridlinePanel("FormatValueGridline", FormatValueGridlinePanel.class.getName(), E);
		setTitle(panel.getTitle());
		setHelpId(panel.getHelpId());
		panels.add(panel);

		addUIModels("FormatValueGridline", (UIModel) panels.get(0));

		params.add(((Panel) panels.get(0)).getJSONData());
	}
}
