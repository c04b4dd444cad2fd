/*
 * Supplies the property panel for a media element. Its refresh registers labels for general
 * settings and playback-control keys such as showControls, autoStart and playCount, then calls
 * processProps on propsDef. getJSONData returns jsonObj, which the dialog collects.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.ui.Label;
import com.mirevo.web.util.json.JSONObject;

class MediaPropertiesPanel extends PropertiesPanel {

	private static final String ID_PREFIX = "dlg_mediaproperties_";
	
	public MediaPropertiesPanel(String id, ActionEnv env) throws WRException{
		super(id,MediaPropertiesPanel.class.getName(),env);
        refresh();
	}
	
	public void refresh() throws WRException {
		String uiElements[] = {"showTracker", "showControls", "name", "generalTab", "showCaption", "autoRewind",
				"showGotoBar", "alternateText", "showStatusBar", "playCount", "controlsTab", "autoStart",
				"showDisplay", "width", "showAudioControls", "showPositionControls", "horizontalAlig", "height"};
		
		for(int i=0, length=uiElements.length; i<length; i++){
			// The id is the prefix plus the key, e.g. "dlg_mediaproperties_autoStart".
			addUIElement(uiElements[i], new Label(ID_PREFIX+uiElements[i], uiElements[i], locale));
		}
		
		processProps(propsDef);
	}
	
	public JSONObject getJSONData(){
		return jsonObj;
	}
}
