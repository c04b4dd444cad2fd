/*
 * Builds the platform format panel, which embeds a separately rendered border tab and two
 * algorithm dropdowns. The constructor creates and refreshes a BorderTab before calling refresh,
 * because refresh copies that tab's HTML into the "borderPanel" view logic. refresh also registers
 * labels and fills the "sizeByAlg" and "colorByAlg" loops from one option list, then runs
 * processProps.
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

class FormatPlatformPanel extends PropertiesPanel {
	private static final String ID_PREFIX = FormatPlatform.ID_PREFIX;
	/**
	 * Assigned and refreshed in the constructor before refresh runs, since refresh reads its HTML.
	 */
	private BaseUIModel borderTab = null;

	public FormatPlatformPanel(String caption, ActionEnv E) throws WRException {
		super(caption, FormatPlatformPanel.class.getName(), E);

		borderTab = new BorderTab(caption, E);
		borderTab.refresh();

		refresh();
	}

	public void refresh() throws WRException {
		Label lab;
		String[] names = { "fillType", "transparency", "borderType", "thickness", "lineStyle", "borderTab",
				"generalTab", "color", "dataTab", "logSize", "logColor" };
		for (String name : names) {
			lab = new Label(ID_PREFIX + name, name, locale);
			addUIElement(name, lab);
		}
		ViewLogic vl = V.getViewLogic("borderPanel");
		if (vl != null) {
			vl.setValue(borderTab.getHtmlString());
		}
		vl = V.getViewLogic("sizeByAlg");
		// Both view logics share this one list; it always holds three entries here, so the size
		// checks only matter if the options change.
		List algOptions = getAlgOptions();
		if (vl != null && algOptions.size() > 0) {
			vl.setIterations(algOptions.size());
			vl.putContextValue("SizeByAlg", algOptions);
		}
		vl = V.getViewLogic("colorByAlg");
		if (vl != null && algOptions.size() > 0) {
			vl.setIterations(algOptions.size());
			vl.putContextValue("ColorByAlg", algOptions);
		}
		processProps(propsDef);
	}

	public JSONObject getJSONData() {
		return jsonObj;
	}

	private List getAlgOptions() {
		// Value and index match and run from 0 to 2, so "log x" gets value "1" and index 1.
		List<OptionEx> algOptions = new ArrayList();
		String[] options = new String[] { "None", "log x", "ln x" };
		int index = 0;
		for (String option : options) {
			OptionEx option0 = new OptionEx(Integer.toString(index));
			option0.setDispValue(option);
			option0.setIndex(index++);
			algOptions.add(option0);
		}
		return algOptions;
	}
}
