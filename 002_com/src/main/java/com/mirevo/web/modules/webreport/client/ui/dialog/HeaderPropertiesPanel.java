/*
 * Supplies the report header properties panel. Its refresh registers labels for text, font,
 * padding, border and input-type keys. It then decides how to load properties from compName
 * instead of the inherited propsDef the other panels use. getJSONData returns jsonObj for the
 * dialog.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.ui.Label;
import com.mirevo.web.util.json.JSONObject;

class HeaderPropertiesPanel extends PropertiesPanel {

	private static final String ID_PREFIX = "dlg_headerproperties_";

	public HeaderPropertiesPanel(String id, ActionEnv env) throws WRException {
		super(id,HeaderPropertiesPanel.class.getName(), env);
		refresh();
	}

	@Override
	public void refresh() throws WRException {
		String uiElements[] = { "autofit", "name", "bottomPadd", "generalTab",
				"foreground", "bold", "italic", "displayTab", "leftPadd",
				"leftLine", "ignoreHTMLTag", "shadowColor", "fontTab",
				"rightPadd", "text", "verticalAlig", "shadow", "width", "font",
				"strikethrough", "displayType", "rightLine", "size",
				"horizontalAlig", "borderTab", "topPadd", "bottomLine",
				"underline", "height", "wordWrap", "topLine", "background",
				"color", "textType", "barcodeType", "imageType",
				"textFieldType", "textAreaType", "checkboxType",
				"radioButtonType", "imageButtonType", "buttonType",
				"submitType", "resetType", "hiddenType" };

		for (int i = 0, length = uiElements.length; i < length; i++) {
			// The id is the prefix plus the key, e.g. "dlg_headerproperties_text".
			addUIElement(uiElements[i], new Label(ID_PREFIX + uiElements[i],
					uiElements[i], locale));
		}

		// A compName wrapped in braces is passed unchanged to processMultiProps. Any other name is
		// wrapped in a new PropertiesDef, so a brace-wrapped name never reaches processProps.
		if(compName.startsWith("{") && compName.endsWith("}"))
			processMultiProps(compName);
		else
			processProps(new PropertiesDef(compName));
	}

	public JSONObject getJSONData() {
		return jsonObj;
	}
}
