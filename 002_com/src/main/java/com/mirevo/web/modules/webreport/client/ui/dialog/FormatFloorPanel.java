/*
 * Panel for chart floor formatting. refresh adds eight labels covering fill, transparency, border
 * and line settings plus two tab captions, then processes the property definitions.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.ui.Label;
import com.mirevo.web.util.json.JSONObject;

class FormatFloorPanel extends PropertiesPanel{
	private static final String ID_PREFIX = "dlg_formatfloor_";

	public FormatFloorPanel(String id, ActionEnv E) throws WRException{
		super(id, FormatFloorPanel.class.getName(), E);
		refresh();
	}

	public void refresh() throws WRException {
		String[] ids = {
				"fillType",
                "transparency",
                "borderType",
                "thickness",
                "lineStyle",
                "borderTab",
                "generalTab",
                "color"
		};
		// For example, borderType gets the element id dlg_formatfloor_borderType.
		for (String id : ids)
	    	addUIElement(id, new Label(ID_PREFIX+id, id, locale));

		processProps(propsDef);
	}
	public JSONObject getJSONData(){
		return jsonObj;
	}
}
