/*
 * Panel for chart legend formatting. refresh adds one Label per id, covering tabs, fill and
 * border, margins, spacing, placement, font effects and display options such as values, percents,
 * tips, scrollbar and truncation. It then processes the property definitions. getJSONData returns
 * the inherited JSON object.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.ui.Label;
import com.mirevo.web.util.json.JSONObject;

class FormatLegendPanel extends PropertiesPanel{
	private static final String ID_PREFIX = "dlg_formatlegend_";

	public FormatLegendPanel(String id, ActionEnv E) throws WRException{
		super(id, FormatLegendPanel.class.getName(), E);
		refresh();
	}

	public void refresh() throws WRException {
		// LabelHorizontalSpacing starts with a capital letter while labelVerticalSpacing does not,
		// and each id is used exactly as written in both the element id and the second Label
		// argument.
		String[] ids = {
				"fillType",
                "fontRotation",
                "rightMargin",
                "borderType",
                "thickness",
                "name",
                "lineStyle",
                "topMargin",
                "generalTab",
                "fontEffect",
                "legend",
                "labelVerticalSpacing",
                "showValue",
                "placement",
                "label",
                "fontStyle",
                "fontTab",
                "leftMargin",
                "fontShearing",
                "transparency",
                "secondaryPlacement",
                "bottomMargin",
                "fontStrikeout",
                "width",
                "font",
                "placementTab",
                "size",
                "borderTab",
                "LabelHorizontalSpacing",
                "showPercent",
                "reverseLabels",
                "height",
                "wordWrap",
                "showTips",
                "fontUnderline",
                "color",
                "showScrollbar",
                "truncate"
		};
		// For example, showPercent gets the element id dlg_formatlegend_showPercent.
		for (String id : ids)
	    	addUIElement(id, new Label(ID_PREFIX+id, id, locale));

		processProps(propsDef);
	}

	public JSONObject getJSONData() {
		return jsonObj;
	}

}
