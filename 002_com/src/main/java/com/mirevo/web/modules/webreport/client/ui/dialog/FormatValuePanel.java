/*
 * Builds the value-axis format panel. refresh registers a long list of localized labels and
 * applies the property definitions. It then passes the client two JSON strings taken from a new
 * ChartDataFilter. "categoryList" receives the built-in filter category names as an array, and
 * "formatMap" maps each category name to its built-in pattern array. The template name comes from
 * the caller so that FormatY2Panel can reuse this logic.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import chart.data.ChartDataFilter;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.ui.Label;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

class FormatValuePanel extends PropertiesPanel {
	private static final String ID_PREFIX = FormatValue.ID_PREFIX;

	public FormatValuePanel(String caption, String templateName, ActionEnv E) throws WRException {
		super(caption, templateName, E);
		refresh();
	}

	@Override
	public void refresh() throws WRException {
		Label lab;
		String[] labels = "generalTab,markTab,fontTab,orientTab,formatTab,labOption,labDrawOnly,showAxisLabelTips,labShowGridline,scrollableChart,scrollableVisibleValue,displayAreaPercent,labShowArea,line,color,style,transparency,thickness,gap,labAxisGap,labBestEffect,labPercent,font,size,fillType,fontStyle,majorLabelTab,minorLabelTab,labCorrelate,labelFontAutoOrien,angle,labCategory,labFormat,labProperties,labSample,labStack,labAdd,labRemove,labApply,labArgument,labMapto,labTo,labOriText,majorMarkTab,minorMarkTab,scaleTab,labType,labTypeNone,labTypeInside,labTypeOutside,labTypeCross,labCorrelateWithAxis,labMarkLength,labels,labEveryMajorTick,labNubMajorLabel,labAuto,labFixed,valueControl,minValue,maxValue,majorUnit,minorUnit,minorLabels,labEveryMinorTick,labNubMinorLabel,labelsMinor,increment,AxisXIncrement,labnumTickMark"
				.split(",");
		for (String name : labels) {
			lab = new Label(ID_PREFIX + name, name, locale);
			addUIElement(name, lab);
		}
		processProps(propsDef);
		ChartDataFilter datafilter = new ChartDataFilter();
		String[] categoryList = datafilter.getBuiltinFilters();
		ViewLogic categoryVl = V.getViewLogic("categoryList");
		if (categoryVl != null) {
			// Written only when the template defines this view logic; otherwise nothing is sent.
			categoryVl.setValue((new JSONArray(categoryList)).toString());
		}
		ViewLogic formatMapViewLogic = V.getViewLogic("formatMap");
		if (formatMapViewLogic != null) {
			formatMapViewLogic.setValue(getFormatMap(categoryList, datafilter).toString());
		}
	}

	public JSONObject getJSONData() {
		return jsonObj;
	}

	/**
	 * Pairs categories with patterns by position: the name at index i becomes the key and
	 * getBuiltinPatterns(i) supplies its array. This relies on both lookups using the same index
	 * order; for example, the third category name is paired with getBuiltinPatterns(2).
	 */
	private JSONObject getFormatMap(String[] arrayOfCategoryList, ChartDataFilter datafilter) {
		JSONObject formatMap = new JSONObject();
		for (int i = 0; i < arrayOfCategoryList.length; i++) {
			String[] arrayOfFilterLabels = datafilter.getBuiltinPatterns(i);
			formatMap.put(arrayOfCategoryList[i], new JSONArray(arrayOfFilterLabels));
		}
		return formatMap;
	}
}
