/*
 * Panel for special-field properties: refresh() registers a localized Label per fixed id,
 * publishes a field-type option list to the FieldTypeList view logic when that logic exists, then
 * runs processProps to fill propsDef and the JSON that getJSONData returns.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.ui.Option;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.ArrayList;
import java.util.List;

import jet.naming.EnumerationConstant;

class SpecialFieldPropertiesPanel extends PropertiesPanel {

	private static final String ID_PREFIX = "dlg_specialfieldproperties_";

	public SpecialFieldPropertiesPanel(String name, ActionEnv E) throws WRException {
		super(name, SpecialFieldPropertiesPanel.class.getName(), E);
		refresh();
	}

	public void refresh() throws WRException {
		String[] list = { "autofit", "format", "name", "bottomPadd", "generalTab", "foreground",
				"bold", "italic", "displayTab", "leftPadd", "leftLine", "ignoreHTMLTag",
				"shadowColor", "fontTab", "rightPadd", "verticalAlig", "shadow", "width", "font",
				"strikethrough", "displayType", "rightLine", "size", "horizontalAlig", "borderTab",
				"topPadd", "bottomLine", "underline", "height", "topLine", "background", "color",
				"textType", "barcodeType", "imageType", "textFieldType", "textAreaType",
				"checkboxType", "radioButtonType", "imageButtonType", "buttonType", "submitType",
				"resetType", "hiddenType", "fieldType", "wordWrap", "Position"

		};
		for (String id : list) {
			addUIElement(id, new com.mirevo.web.ui.Label(ID_PREFIX + id, id, locale));
		}

		ViewLogic vl = null;
		vl = V.getViewLogic("FieldTypeList");
		List options = createFieldTypeOptions();
		if (vl != null && options.size() > 0) {
			vl.setIterations(options.size());
			vl.putContextValue("FieldTypes", options);
		}

		processProps(propsDef);
	}

	public JSONObject getJSONData() {
		return jsonObj;
	}

	private List createFieldTypeOptions() {
		String[] namelist = EnumerationConstant.SYSTEM_FIELD_TYPE;
		// Positions into SYSTEM_FIELD_TYPE, listed in display order; the options follow this order
		// rather than the array's own, and every position must exist in that array.
		int[] index = { 1, 6, 7, 2, 3, 4, 5, 22, 23, 24, 25 };
		List slist = new ArrayList();
		int a = 0;
		for (int i : index) {
			String tempStr = namelist[i];
			// Whitespace in the type name becomes underscores in the element id, so a name "A B"
			// gives dlg_specialfieldproperties_A_B; the unchanged name is passed as the second
			// argument.
			Option pageFormatOption = new Option(ID_PREFIX + tempStr.replaceAll("\\s", "_"),
					tempStr, locale);
			// Display indexes run from 0 to 10 across the 11 chosen types.
			pageFormatOption.setIndex(a++);
			slist.add(pageFormatOption);
		}
		return slist;
	}
}
