/*
 * Fills a properties panel with 14 localized labels for table keys, then processes the property
 * definitions and exposes the resulting JSON.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.ui.Label;
import com.mirevo.web.util.json.JSONObject;

class TablePropertiesPanel extends PropertiesPanel {

	private static final String PANEL_ID_PREFIX = "dlg_tableproperties_";
	
	public TablePropertiesPanel(String name, ActionEnv env)
			throws WRException {
		super(name, TablePropertiesPanel.class.getName(), env);

		// Runs in the constructor so the JSON exists when the dialog reads it.
		refresh();
	}

	public void refresh() throws WRException {
		String[] arr = {"leftLine","borderTab","name","bottomLine","expandData","width","generalTab","topLine","background","horizontalAlig","cellAutoExpands","rightLine","color","invisible"};

		for(String s : arr) {
			// Ids join prefix and key, e.g. "invisible" gives "dlg_tableproperties_invisible".
			addUIElement(s, new Label(PANEL_ID_PREFIX + s, s, locale));
		}


		processProps(propsDef);
	}

	public JSONObject getJSONData() {
		// Returns the field itself, not a copy.
		return jsonObj;
	}
}
