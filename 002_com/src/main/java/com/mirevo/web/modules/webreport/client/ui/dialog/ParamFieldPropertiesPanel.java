/*
 * Builds the parameter-field properties panel: the constructor calls refresh(), which registers
 * one localized Label per fixed id and then runs processProps so the component's properties fill
 * propsDef and the JSON that getJSONData returns. Each label's element id is ID_PREFIX plus the
 * id, so "width" becomes dlg_paramfieldproperties_width.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.util.json.JSONObject;

class ParamFieldPropertiesPanel extends PropertiesPanel {

	private static final String ID_PREFIX = "dlg_paramfieldproperties_";

	public ParamFieldPropertiesPanel(String name, ActionEnv E) throws WRException {
		super(name, ParamFieldPropertiesPanel.class.getName(), E);
		refresh();
	}

	public void refresh() throws WRException {
		String[] list = {
			"autofit", "format", "name", "bottomPadd", "generalTab",
			"foreground", "bold", "italic", "displayTab", "leftPadd", "leftLine",
			"ignoreHTMLTag", "shadowColor", "fontTab", "rightPadd", "verticalAlig",
			"shadow", "width", "font", "strikethrough", "displayType",
			"rightLine", "size", "horizontalAlig", "borderTab", "topPadd",
			"bottomLine", "underline", "height", "topLine", "background",
			"color", "textType", "barcodeType", "imageType", "textFieldType",
			"textAreaType", "checkboxType", "radioButtonType", "imageButtonType", "buttonType",
			"submitType", "resetType", "hiddenType", "fieldType", "wordWrap"
		};
		for (String id : list) {
			// The label is registered under the bare id; only the element id carries the prefix.
			addUIElement(id, new com.mirevo.web.ui.Label(ID_PREFIX + id, id, locale));
		}

		// Runs after the labels are registered and sets jsonObj, so getJSONData returns data only
		// once refresh has finished.
		processProps(propsDef);
	}

	public JSONObject getJSONData() {
		return jsonObj;
	}
}
