/*
 * Fills a properties panel with three localized labels for height, background and width, then
 * processes the property definitions.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.ui.Label;
import com.mirevo.web.util.json.JSONObject;

class TabularPropertiesPanel extends PropertiesPanel {

	private static final String PANEL_ID_PREFIX = "dlg_tabularproperties_";

	public TabularPropertiesPanel(String name, ActionEnv env)
			throws WRException {
		super(name, TabularPropertiesPanel.class.getName(), env);

		// Runs in the constructor so the JSON exists when the dialog reads it.
		refresh();
	}

	public void refresh() throws WRException {
		String[] arr = {"height","background","width"};
		for(String s : arr) {
			// Ids join prefix and key, e.g. "height" gives "dlg_tabularproperties_height".
			addUIElement(s, new Label(PANEL_ID_PREFIX + s, s, locale));
		}

		processProps(propsDef);
	}

	public JSONObject getJSONData() {
		// Returns the field itself, not a copy.
		return jsonObj;
	}
}
