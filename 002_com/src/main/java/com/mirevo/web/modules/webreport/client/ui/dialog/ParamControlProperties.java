/*
 * Builds the parameter control properties dialog. The dialog's getJSONData returns null.
 * initPanels adds one ParamControlPropertiesPanel, registers it, and appends that panel's JSON
 * data to params.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.ui.Panel;
import com.mirevo.web.ui.UIModel;
import com.mirevo.web.util.json.JSONObject;

public class ParamControlProperties extends PropertiesDialog {

	public ParamControlProperties() throws WRException {
		super();
	}
	
	public JSONObject getJSONData(){
		return null;
	}
	
	protected void initPanels() throws WRException {
		super.initPanels();
		
		panels.add(new ParamControlPropertiesPanel("ParamControlProperties", E));
		// Index 0 must hold the panel added just above.
		addUIModels("ParamControlProperties", (UIModel)panels.get(0));
		params.add(((Panel)panels.get(0)).getJSONData());
	}

}
