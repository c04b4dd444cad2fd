/*
 * Dialog that hosts one SpecialFieldPropertiesPanel: after the base class sets the title and help
 * id, it registers the panel under SpecialFieldProperties and adds the panel's JSON to params.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.ui.Panel;
import com.mirevo.web.ui.UIModel;

public final class SpecialFieldProperties extends PropertiesDialog {

	public static final String ID_PREFIX = "dlg_specialfieldproperties_";

	public SpecialFieldProperties() throws WRException {
	}

	protected void initPanels() throws WRException {
		super.initPanels();
		panels.add(new SpecialFieldPropertiesPanel("SpecialFieldProperties", E));
		addUIModels("SpecialFieldProperties", (UIModel) panels.get(0));
		params.add(((Panel) panels.get(0)).getJSONData());
	}
}
