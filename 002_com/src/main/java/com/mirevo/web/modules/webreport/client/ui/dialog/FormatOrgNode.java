/*
 * Dialog that runs the base panel setup, adds a FormatOrgNodePanel under the id NodeProperties,
 * registers it as the UI model NodeProperties, and appends its JSON data to params.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.ui.Panel;
import com.mirevo.web.ui.UIModel;

public final class FormatOrgNode extends PropertiesDialog {
	public static final String ID_PREFIX = "dlg_orgnodeproperties_";

	public FormatOrgNode() throws WRException {
		super();
	}

	protected void initPanels() throws WRException {
		super.initPanels();

		panels.add(new FormatOrgNodePanel("NodeProperties", E));
		addUIModels("NodeProperties", (UIModel) panels.get(0));

		params.add(((Panel) panels.get(0)).getJSONData());
	}
}
