/*
 * Panel for footer properties. refresh registers one Label for every id in a long list that mixes
 * tab captions, font, border, padding and alignment fields, and one entry for each display type.
 * Only after all labels are registered does it process the property definitions. The constructor
 * runs refresh once. getJSONData returns the inherited JSON object for the dialog to forward.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.ui.Label;
import com.mirevo.web.util.json.JSONObject;

class FooterPropertiesPanel extends PropertiesPanel{
	private static final String ID_PREFIX = "dlg_footerproperties_";

	public FooterPropertiesPanel(String id, ActionEnv E) throws WRException{
		super(id, FooterPropertiesPanel.class.getName(), E);
		refresh();
	}

    public void refresh() throws WRException {
        // The ids follow no particular order. The final eleven entries, from textType to
        // hiddenType, each end in Type, and every entry gets the same kind of Label as the rest.
        String[] ids = {
                "autofit",
                "name",
                "bottomPadd",
                "generalTab",
                "foreground",
                "bold",
                "italic",
                "displayTab",
                "leftPadd",
                "leftLine",
                "ignoreHTMLTag",
                "shadowColor",
                "fontTab",
                "rightPadd",
                "text",
                "verticalAlig",
                "shadow",
                "width",
                "font",
                "strikethrough",
                "displayType",
                "rightLine",
                "size",
                "horizontalAlig",
                "borderTab",
                "topPadd",
                "bottomLine",
                "underline",
                "height",
                "wordWrap",
                "topLine",
                "background",
                "color",
                "textType",
                "barcodeType",
                "imageType",
                "textFieldType",
                "textAreaType",
                "checkboxType",
                "radioButtonType",
                "imageButtonType",
                "buttonType",
                "submitType",
                "resetType",
                "hiddenType",
                                                };
        // Element ids take the dialog prefix. For example, bold becomes dlg_footerproperties_bold,
        // with bold itself passed as the second argument.
        for (String id : ids)
            addUIElement(id, new Label(ID_PREFIX+id, id, locale));

        // Runs after the loop, so the property definitions are processed with every footer label
        // already added.
        processProps(propsDef);
    }

    public JSONObject getJSONData()
    {
		return jsonObj;
	}
}
