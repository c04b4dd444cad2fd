/*
 * Fills a properties panel with one localized label per summary property key, then processes the
 * property definitions; the dialog reads the resulting JSON through getJSONData.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.ui.Label;
import com.mirevo.web.util.json.JSONObject;

class SummaryPropertiesPanel extends PropertiesPanel {

	private static final String PANEL_ID_PREFIX = "dlg_summaryproperties_";
	
	public SummaryPropertiesPanel(String name, ActionEnv env)
			throws WRException {
		super(name, SummaryPropertiesPanel.class.getName(), env);

		// The refresh runs inside the constructor, so labels and processed properties exist before
		// the dialog calls getJSONData.
		refresh();
	}

	public void refresh() throws WRException {
		// Each of the 45 keys yields a label whose id is the prefix plus the key, e.g. "bold"
		// gives "dlg_summaryproperties_bold".
		String arr[] = { "autofit", "format", "name", "bottomPadd", "generalTab", "foreground", "bold", "italic", "displayTab",
				"leftPadd", "leftLine", "ignoreHTMLTag", "shadowColor", "fontTab", "rightPadd", "verticalAlig", "shadow", "width", "font",
				"strikethrough", "displayType", "rightLine", "size", "horizontalAlig", "borderTab", "topPadd", "bottomLine",
				"underline", "height", "wordWrap", "topLine", "background", "color", "textType", "barcodeType", "imageType",
				"textFieldType", "textAreaType", "checkboxType", "radioButtonType", "imageButtonType", "buttonType", "submitType",
				"resetType", "hiddenType"

		};
		for(String s : arr) {
			addUIElement(s, new Label(PANEL_ID_PREFIX + s, s, locale));
		}

		// Runs only after every label has been registered.
		processProps(propsDef);
	}

	public JSONObject getJSONData() {
		// Returns the field itself, so the dialog's params entry sees later changes.
		return jsonObj;
	}
}
