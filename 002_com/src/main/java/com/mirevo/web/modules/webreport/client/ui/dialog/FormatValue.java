/*
 * Value-axis format dialog that picks its single panel from the "isY2" action parameter:
 * FormatY2Panel when true, otherwise FormatValuePanel. It then takes that panel's title and help
 * id, registers it and appends its JSON data to params.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.ui.Panel;
import com.mirevo.web.ui.UIModel;

public final class FormatValue extends PropertiesDialog {
	public static final String ID_PREFIX = "dlg_formatvalue_";
	private boolean isY2;

	@Override
	protected void initPanels() throws WRException {
		Object isY2 = E.getActionParameter().getParameter("isY2");
		// An absent parameter, or any text other than "true" (ignoring case), gives false.
		this.isY2 = isY2 == null ? false : Boolean.parseBoolean(isY2.toString());

		PropertiesPanel panel;
		if (this.isY2)
			panel = new FormatY2Panel("FormatValue", FormatY2Panel.class.getName(), E);
		else
			panel = new FormatValuePanel("FormatValue", FormatValuePanel.class.getName(), E);
		setTitle(panel.getTitle());
		setHelpId(panel.getHelpId());
		panels.add(panel);

		addUIModels("FormatValue", (UIModel) panels.get(0));

		params.add(((Panel) panels.get(0)).getJSONData());
	}
}
