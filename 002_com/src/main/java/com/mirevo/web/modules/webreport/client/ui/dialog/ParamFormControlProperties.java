/*
 * Dialog that hosts a single ParamFormControlPropertiesPanel; its own getJSONData returns null,
 * and the panel's JSON is what goes into params.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.ui.Panel;
import com.mirevo.web.ui.UIModel;
import com.mirevo.web.util.json.JSONObject;

public class ParamFormControlProperties extends PropertiesDialog {

	public ParamFormControlProperties() throws WRException {
	}

	public JSONObject getJSONData() {
		return null;
	}

	protected void initPanels() throws WRException {
		super.initPanels();
		panels.add(new ParamFormControlPropertiesPanel("ParamFormControlProperties", E));
		// Index 0 is the panel just added only if panels was empty before this call.
		addUIModels("ParamFormControlProperties", (UIModel) panels.get(0));
		params.add(((Panel) panels.get(0)).getJSONData());
	}
}
