/*
 * Panel for Flash object properties. The constructor calls refresh, which adds one Label for each
 * of the eight ids and then processes the property definitions. getJSONData hands the inherited
 * JSON object to the dialog.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.ui.Label;
import com.mirevo.web.util.json.JSONObject;

class FlashPropertiesPanel extends PropertiesPanel {
	private static final String ID_PREFIX = "dlg_flashproperties_";

	public FlashPropertiesPanel(String id, ActionEnv E) throws WRException{
		super(id, FlashPropertiesPanel.class.getName(), E);
		refresh();
	}

	public void refresh() throws WRException {
		String[] ids = {
				"horizontalAlig",
				"play",
				"alternateText",
				"loop",
				"name",
				"width",
				"height",
				"movieQuality"
		};
		// Each label's element id is the prefix joined to the id. For example, loop becomes
		// dlg_flashproperties_loop, with loop as its second argument.
		for (String id : ids)
			addUIElement(id, new Label(ID_PREFIX+id, id, locale));

		processProps(propsDef);
	}

	public JSONObject getJSONData() {
		return jsonObj;
	}


}
