/*
 * Supplies the group properties panel. This is the largest key set of the group panels: it covers
 * layout, font, border, padding, several input-type keys and group-specific keys such as
 * repeatGroupName and expendDetailData. The constructor's refresh call builds every label before
 * the panel's JSON data is read by the dialog.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.ui.Label;
import com.mirevo.web.util.json.JSONObject;

/**
 * Property panel for a group. Like the other property panels here, its refresh registers labels
 * and then calls processProps.
 */
class GroupPropertiesPanel extends PropertiesPanel {

	private static final String ID_PREFIX = "dlg_groupproperties_";
	
	public GroupPropertiesPanel(String id, ActionEnv env) throws WRException{
		super(id, GroupPropertiesPanel.class.getName(), env);
		
		refresh();
	}
	
	public void refresh() throws WRException {
		// The trailing comma after the last key is legal Java and adds no element. Every key here
		// becomes a label and needs a matching entry wherever the ids are resolved.
		String uiElements[] = {"autofit", "logicCol", "name", "othersTab", "type", "bottomPadd", "generalTab", "foreground", "bold", "italic", "displayTab", 
				               "leftPadd", "leftLine", "ignoreHTMLTag", "shadowColor", "fontTab", "rightPadd", "verticalAlig", "shadow", "repeatGroupName", "width",
				               "font", "strikethrough", "displayType", "rightLine", "size", "horizontalAlig", "borderTab", "topPadd", "bottomLine", "underline",
				               "height", "wordWrap", "topLine", "background", "color", "textType", "barcodeType", "imageType", "textFieldType", "textAreaType",
				               "checkboxType", "radioButtonType", "imageButtonType", "buttonType", "submitType", "resetType", "hiddenType", "expendDetailData", 
		};
		
		for(int i=0, length=uiElements.length; i<length; i++){
			// For example, "logicCol" yields the id "dlg_groupproperties_logicCol", and the bare
			// key is passed too.
			addUIElement(uiElements[i], new Label(ID_PREFIX+uiElements[i], uiElements[i], locale));
		}

		// processProps runs only after the loop, so it sees every label already registered.
		processProps(propsDef);
	}
	
	public JSONObject getJSONData(){
		return jsonObj;
	}
}
