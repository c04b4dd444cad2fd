/*
 * Fills a properties panel with 19 localized labels for table cell keys, then processes the
 * property definitions and exposes the resulting JSON to the dialog.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.ui.Label;
import com.mirevo.web.util.json.JSONObject;

class TableCellPropertiesPanel extends PropertiesPanel {

	private static final String PANEL_ID_PREFIX = "dlg_tabularcellproperties_";

	public TableCellPropertiesPanel(String name, ActionEnv env)
			throws WRException {
		super(name, TableCellPropertiesPanel.class.getName(), env);

		// Runs in the constructor so the JSON is ready when the dialog reads it.
		refresh();
	}

	public void refresh() throws WRException {
		// Label ids join prefix and key, e.g. "width" gives "dlg_tabularcellproperties_width".
		String[] arr = {"verticalAlig",	"width", "generalTab", "bottomPadd", "rightLine", "leftPadd","leftLine", "horizontalAlig","borderTab" ,
				"topPadd","bottomLine","height", "topLine", "background", "rightPadd","color", "verticalBottom", "verticalCenter","verticalTop"};
			for(String s : arr) {
				addUIElement(s, new Label(PANEL_ID_PREFIX + s, s, locale));
			}

		processProps(propsDef);
	}

	public JSONObject getJSONData() {
		// Returns the field itself rather than a copy.
		return jsonObj;
	}
}
