/*
 * Builds the graph area panel by embedding border, fill and data label sub-tabs, whose HTML is
 * copied into matching view logics. The constructor creates and refreshes each tab before calling
 * refresh. refresh registers labels, applies the property definitions and then writes each tab's
 * HTML; the data label tab is refreshed again just before its HTML is read.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.ui.Label;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

class GraphAreaPanel extends PropertiesPanel {
	private static String ID_PREFIX = FormatGraph.ID_PREFIX;
	private BaseUIModel borderTab = null;
	private BaseUIModel fillTab = null;
	private BaseUIModel dataLabelTab = null;

	public GraphAreaPanel(String caption, ActionEnv E) throws WRException {
		super(caption, GraphAreaPanel.class.getName(), E);

		borderTab = new GraphBorderTab(this, E);
		borderTab.refresh();

		fillTab = new GraphFillTab(this, E);
		fillTab.refresh();

		dataLabelTab = new GraphDataLabelTab(this, E, 3);
		dataLabelTab.refresh();

		refresh();
	}

	public void refresh() throws WRException {
		String[] names = { "generalTab", "fillTab", "borderTab", "dataLabelTab", "staticDepth", "useDepth", "depth",
				"direction" };
		for (String name : names) {
			Label lab = new Label(ID_PREFIX + name, name, locale);
			addUIElement(name, lab);
		}
		processProps(propsDef);
		ViewLogic vl = V.getViewLogic("borderPanel");
		if (vl != null) {
			vl.setValue(borderTab.getHtmlString());
		}

		vl = V.getViewLogic("fillPanel");
		if (vl != null) {
			vl.setValue(fillTab.getHtmlString());
		}

		// Only this tab is re-rendered on each refresh; the border and fill HTML come from the
		// refresh done in the constructor.
		dataLabelTab.refresh();
		vl = V.getViewLogic("datalabelPanel");
		if (vl != null) {
			vl.setValue(dataLabelTab.getHtmlString());
		}
	}

	public JSONObject getJSONData() {
		return jsonObj;
	}
}
