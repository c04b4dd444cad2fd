/*
 * Panel for organization-chart node settings. refresh adds labels for size, background, four
 * border lines, color and thickness, plus two tab captions, each under the dlg_orgnodeproperties_
 * prefix, then processes the property definitions.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.ui.Label;
import com.mirevo.web.util.json.JSONObject;

class FormatOrgNodePanel extends PropertiesPanel {
	private static final String ID_PREFIX = "dlg_orgnodeproperties_";

	public FormatOrgNodePanel(String id, ActionEnv E) throws WRException {
		super(id, FormatOrgNodePanel.class.getName(), E);
		refresh();
	}

	public void refresh() throws WRException {
		String[] ids = { "generalTab", "width", "height", "background",
				"borderTab", "leftLine", "bottomLine", "rightLine", "topLine",
				"color", "thickness" };
		for (String id : ids)
			addUIElement(id, new Label(ID_PREFIX + id, id, locale));

		processProps(propsDef);
	}

	public JSONObject getJSONData() {
		return jsonObj;
	}
}
