/*
 * Supplies the property panel for an image element. Its refresh registers labels for size,
 * rotation, scaling, alignment, alt and title text, and expression keys, then calls processProps
 * on propsDef. getJSONData returns jsonObj for the dialog.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.ui.Label;
import com.mirevo.web.util.json.JSONObject;

class ImagePropertiesPanel extends PropertiesPanel {

	private static final String ID_PREFIX = "dlg_imageproperties_";
	
	public ImagePropertiesPanel(String id,ActionEnv env) throws WRException{
		super(id,ImagePropertiesPanel.class.getName(),env);
        refresh();
	}
	
	public void refresh() throws WRException {
		String uiElements[] = {"name", "width", "rotation", "scalingMode", "horizontalAlig", "alt", 
				"originalSize", "height", "verticalAlig", "pictureName", "title", "invisible", "labfx",
				"labx","labExpression","labMultiLineExpression"};
		
		for(int i=0, length=uiElements.length; i<length; i++){
			// The id is the prefix plus the key, e.g. "dlg_imageproperties_rotation".
			addUIElement(uiElements[i], new Label(ID_PREFIX+uiElements[i], uiElements[i], locale));
		}
		
		processProps(propsDef);
	}
	
	public JSONObject getJSONData(){
		return jsonObj;
	}
}
