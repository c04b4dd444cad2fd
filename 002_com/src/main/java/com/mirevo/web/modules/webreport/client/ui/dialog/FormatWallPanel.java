/*
 * Wall format panel: the constructor passes its own class name as the template name and calls
 * refresh. refresh registers ten localized labels under the "dlg_formatwall_" prefix, then applies
 * the property definitions; getJSONData returns the inherited jsonObj.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.ui.Label;
import com.mirevo.web.util.json.JSONObject;

class FormatWallPanel extends PropertiesPanel {
	private static final String ID_PREFIX = FormatWall.ID_PREFIX;

	public FormatWallPanel(String caption, ActionEnv E) throws WRException {
		super(caption, FormatWallPanel.class.getName(), E);

		refresh();
	}

	public void refresh() throws WRException {
		Label lab;
		String[] names = { "fillType", "bound", "transparency", "wall", "borderType", "thickness", "lineStyle",
				"borderTab", "generalTab", "color" };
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
