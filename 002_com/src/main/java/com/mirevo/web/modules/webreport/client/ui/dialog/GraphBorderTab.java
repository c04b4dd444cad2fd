/*
 * Border settings tab embedded in graph panels. The constructor only initialises the model from
 * its class name. refresh builds the UI elements once and binds them. It then fills the
 * "lineStyle" loop from the chart pen style names and the "borderType" loop from the chart border
 * style names. getJSONData returns null, so the tab supplies HTML but no JSON.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.ui.Label;
import com.mirevo.web.ui.OptionEx;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.ArrayList;
import java.util.List;

import jet.naming.EnumerationConstant;

public class GraphBorderTab extends BaseUIModel {
	private String prefix = "graphbordertab_";
	/**
	 * Guards buildElements so that repeated refresh calls do not build the elements again.
	 */
	private boolean built = false;
	public Label labBorderType;
	public Label labColor;
	public Label labTransparency;
	public Label labLineStyle;
	public Label labThickness;
	public Label labEndCaps;
	public Label labLineJoint;
	public Label labRadius;
	public Label labDash;
	public Label labDashType1;
	public Label labDashType2;
	public Label labPath;
	public Label labPathType1;
	public Label labPathType2;

	public GraphBorderTab(PropertiesPanel panel, ActionEnv E) throws WRException {
		init(GraphBorderTab.class.getName(), E);
	}

	private void buildElements() {
		if (built) {
			return;
		}
		buildUIElements(prefix, null);
		built = true;
	}

	public JSONObject getJSONData() throws WRException {
		return null;
	}

	@Override
	public void refresh() throws WRException {
		buildElements();
		// Binding runs on every refresh, even when the elements were already built.
		bindsUIElements();
		BaseUIModel borderTypePanel = null;
		ViewLogic vl = V.getViewLogic("lineStyle");
		List lineStyleOptions = getLineStyleOptions();
		if (vl != null && lineStyleOptions.size() > 0) {
			vl.setIterations(lineStyleOptions.size());
			vl.putContextValue("LineStyle", lineStyleOptions);
		}
		vl = V.getViewLogic("borderType");
		List borderTypeOptions = getBorderTypeOptions();
		if (vl != null && borderTypeOptions.size() > 0) {
			vl.setIterations(borderTypeOptions.size());
			vl.putContextValue("BorderType", borderTypeOptions);
		}
	}

	/**
	 * Indexes start at 1 and the last pen style name is dropped: names A, B, C give options A
	 * (index 1) and B (index 2). An empty name array makes remove(-1) throw
	 * IndexOutOfBoundsException.
	 */
	private List getLineStyleOptions() {
		List<OptionEx> lineStyleOptions = new ArrayList();
		String[] lineStyleArray = EnumerationConstant.CHARTPENSTYLE_STR_NAMES;
		int index = 1;
		for (String style : lineStyleArray) {
			OptionEx option = new OptionEx(style);
			option.setIndex(index++);
			lineStyleOptions.add(option);
		}
		lineStyleOptions.remove(lineStyleOptions.size() - 1);
		return lineStyleOptions;
	}

	/**
	 * Unlike the line style list, indexes start at 0 and every border style name is kept.
	 */
	private List getBorderTypeOptions() {
		List<OptionEx> borderTypeOptions = new ArrayList();
		String[] borderTypeArray = EnumerationConstant.CHARTBORDERSTYLE_STR_NAMES;
		int index = 0;
		for (String type : borderTypeArray) {
			OptionEx option = new OptionEx(type);
			option.setIndex(index++);
			borderTypeOptions.add(option);
		}
		return borderTypeOptions;
	}
}
