/*
 * Builds the bar graph panel around an embedded border tab. The constructor creates and refreshes
 * a GraphBorderTab, then calls refresh. refresh registers localized labels under the graph id
 * prefix, copies the tab's HTML into the "borderPanel" view logic and applies the property
 * definitions.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.ui.Label;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

class GraphBarPanel extends PropertiesPanel {
	private static String ID_PREFIX = FormatGraph.ID_PREFIX;

	private BaseUIModel borderTab = null;

	public GraphBarPanel(String caption, ActionEnv E) throws WRException {
		super(caption, GraphBarPanel.class.getName(), E);

		borderTab = new GraphBorderTab(this, E);
		borderTab.refresh();

		refresh();
	}

	public void refresh() throws WRException {
		String[] names = { "generalTab", "fillTab", "borderTab", "dataLabelTab", "style", "styleNormal",
				"styleCylinder", "labSize", "labBarWidth", "labBarGap", "labLayout", "clustered", "stacked",
				"100stacked", "labHighlight", "labEffect", "labMargin", "useDepth", "depth", "direction",
				"labTransparency", "labColor", "labPatternList", "labVCbyValue", "labDataLabel", "labType",
				"labPosition", "labSmartLayout" };
		for (String name : names) {
			Label lab = new Label(ID_PREFIX + name, name, locale);
			addUIElement(name, lab);
		}
		// Unlike GraphAreaPanel, this writes the border HTML before processProps; the tab must
		// already have been refreshed, which the constructor ensures.
		ViewLogic vl = V.getViewLogic("borderPanel");
		if (vl != null) {
			vl.setValue(borderTab.getHtmlString());
		}
		processProps(propsDef);
	}

	public JSONObject getJSONData() {
		return jsonObj;
	}
}
