/*
 * Builds the paper format properties panel. The constructor passes its own class name as the
 * template name, then calls refresh. refresh registers one localized Label for each name in a
 * fixed comma-separated list, then applies the property definitions through processProps.
 * getJSONData returns the inherited jsonObj unchanged.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.ui.Label;
import com.mirevo.web.util.json.JSONObject;

class FormatPaperPanel extends PropertiesPanel {
	private static final String ID_PREFIX = "dlg_formatpaper_";

	public FormatPaperPanel(String caption, ActionEnv E) throws WRException {
		super(caption, FormatPaperPanel.class.getName(), E);

		refresh();
	}

	@Override
	public void refresh() throws WRException {
		Label lab;
		// Each name is both the UI element key and the suffix of the label id, so "pie" gets the
		// id "dlg_formatpaper_pie".
		String[] names = "position,thresholdLineTab,pie,donut,type,staticDataLabel,barSize,angleX,thresholdLine2,transparency,scaleX,direction,angleY,lineThickness,hint,showTip,borderTab,thresholdLineColor,showCategorySeries,coordinateTab,showPieName,showDonutName,interactive,color,fillType,borderType,name,thickness,lineStyle,showThresholdLine2,generalTab,scaleZ,showThresholdLine1,depth,thresholdLine1,scaleY,width,graphTab,angleZ,thresholdValue,perspective,showStaticDataLabel,useDepth,height,barDepth,style,styleNormal,styleCylinder,styleDoughnut,doughnutRadius,barWidth,labSmartLayout,labLayoutMode,topdown,leftright,bottomup,padding,padding-top,padding-bottom,padding-left,padding-right,labTrue,labFalse,labLineColor"
			.split(",");
		for (String name : names) {
			lab = new Label(ID_PREFIX + name, name, locale);
			addUIElement(name, lab);
		}
		// Property definitions are applied only after every label in the list has been registered.
		processProps(propsDef);
	}

	@Override
	public JSONObject getJSONData() {
		return jsonObj;
	}
}
