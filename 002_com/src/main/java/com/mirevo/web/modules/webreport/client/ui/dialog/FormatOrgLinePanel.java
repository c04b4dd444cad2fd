/*
 * Panel for organization-chart line settings. refresh adds line style, color and thickness labels
 * with the dlg_orglineproperties_ prefix, then processes the property definitions.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.ui.Label;
import com.mirevo.web.util.json.JSONObject;

class FormatOrgLinePanel extends PropertiesPanel{
	private static final String ID_PREFIX = "dlg_orglineproperties_";

	public FormatOrgLinePanel(String id, ActionEnv E) throws WRException{
		super(id, FormatOrgLinePanel.class.getName(), E);
		refresh();
	}

	public void refresh() throws WRException {
		String[] ids = {
				"lineStyle",
				"color",
				"thickness"
		};
		for (String id : ids)
	    	addUIElement(id, new Label(ID_PREFIX+id, id, locale));

		processProps(propsDef);
	}
	public JSONObject getJSONData() {
		return jsonObj;
	}
}
