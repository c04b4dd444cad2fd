/*
 * Supplies the property panel for a group header. It uses the same 11 keys as the group footer
 * panel but builds label ids with its own prefix, then calls processProps on propsDef. getJSONData
 * returns the inherited jsonObj, which the dialog adds to params.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.ui.Label;
import com.mirevo.web.util.json.JSONObject;

class GroupHeaderPanel extends PropertiesPanel {

	private static final String ID_PREFIX = "dlg_groupheader_";
	
	public GroupHeaderPanel(String id,ActionEnv env) throws WRException{
		super(id,GroupHeaderPanel.class.getName(),env);
        refresh();
	}
	
	public void refresh() throws WRException {
		String uiElements[] = {"leftLine", "name", "bottomLine", "width", "borderTab", "height", "generalTab", "topLine", "background", "rightLine", "color"};
		for(int i=0, length=uiElements.length; i<length; i++){
			// With the prefix, "color" becomes the label id "dlg_groupheader_color". Labels are
			// added before processProps runs.
			addUIElement(uiElements[i], new Label(ID_PREFIX+uiElements[i], uiElements[i], locale));
		}

		processProps(propsDef);
	}	
	
	public JSONObject getJSONData(){
		return jsonObj;
	}
}
