/*
 * Fills a properties panel with 19 localized labels for tabular cell keys, then processes the
 * property definitions and exposes the resulting JSON to the dialog.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.ui.Label;
import com.mirevo.web.util.json.JSONObject;

class TabularCellPropertiesPanel extends PropertiesPanel {

	private static final String PANEL_ID_PREFIX = "dlg_tabularcellproperties_";

	public TabularCellPropertiesPanel(String name, ActionEnv env)
			throws WRException {
		super(name, TabularCellPropertiesPanel.class.getName(), env);

		// Runs in the constructor so the JSON is ready when the dialog reads it.
		refresh();
	}

	public void refresh() throws WRException {
		String[] arr = {"verticalAlig",	"width", "generalTab", "bottomPadd", "rightLine", "leftPadd","leftLine", "horizontalAlig","borderTab" ,
				"topPadd","bottomLine","height", "topLine", "background", "rightPadd","color", "verticalBottom", "verticalCenter","verticalTop"};
			for(String s : arr) {
				// Label ids join prefix and key, e.g. "verticalTop" gives
				// "dlg_tabularcellproperties_verticalTop".
				addUIElement(s, new Label(PANEL_ID_PREFIX + s, s, locale));
			}

		processProps(propsDef);
	}

	public JSONObject getJSONData() {
		// Returns the field itself rather than a copy.
		return jsonObj;
	}
}
