/*
 * Gridline properties panel whose template name comes from the caller, so subclasses can supply
 * their own template while reusing refresh. refresh registers four localized labels under the
 * value-gridline id prefix, then applies the property definitions.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.ui.Label;
import com.mirevo.web.util.json.JSONObject;

class FormatValueGridlinePanel extends PropertiesPanel {
	private static final String ID_PREFIX = FormatValueGridline.ID_PREFIX;

	public FormatValueGridlinePanel(String caption, String templateName, ActionEnv E) throws WRException {
		super(caption, templateName, E);

		refresh();
	}

	public void refresh() throws WRException {
		Label lab;
		String[] names = { "transparency", "thickness", "lineStyle", "color" };
		for (String name : names) {
			lab = new Label(ID_PREFIX + name, name, locale);
			addUIElement(name, lab);
		}
		processProps(propsDef);
	}

	public JSONObject getJSONData() {
		return jsonObj;
	}
}
