/*
 * Supplies the property panel for a group footer. Its refresh registers one localized label for
 * each of 11 border and general property keys, then passes the panel's property definitions to
 * processProps. getJSONData returns the inherited jsonObj, which the owning dialog collects.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.ui.Label;
import com.mirevo.web.util.json.JSONObject;

class GroupFooterPanel extends PropertiesPanel {

	private static final String ID_PREFIX = "dlg_groupfooter_";
	
	public GroupFooterPanel(String id,ActionEnv env) throws WRException{
		super(id,GroupFooterPanel.class.getName(),env);
        // refresh is the last constructor step, so the labels are registered only once the
        // superclass has set up locale and propsDef.
        refresh();
	}
	
	public void refresh() throws WRException {
		String uiElements[] = {"leftLine", "name", "bottomLine", "width", "borderTab", "height", "generalTab", "topLine", "background", "rightLine", "color"};
		for(int i=0, length=uiElements.length; i<length; i++){
			// Each label id is the prefix plus the key, e.g. "dlg_groupfooter_" + "leftLine" gives
			// "dlg_groupfooter_leftLine".
			addUIElement(uiElements[i], new Label(ID_PREFIX+uiElements[i], uiElements[i], locale));
		}

		processProps(propsDef);
	}	
	
	public JSONObject getJSONData(){
		return jsonObj;
	}
}
