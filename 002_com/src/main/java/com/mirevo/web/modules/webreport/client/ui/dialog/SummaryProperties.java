/*
 * Builds a dialog with a single summary properties panel, wired in only after the base dialog's
 * own panel setup has run.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.ui.Panel;
import com.mirevo.web.ui.UIModel;

public final class SummaryProperties extends PropertiesDialog {

	public static final String ID_PREFIX = "dlg_summaryproperties_";

	public SummaryProperties() throws WRException {
	}

	protected void initPanels() throws WRException {
		super.initPanels();
		
		panels.add(new SummaryPropertiesPanel("SummaryProperties", E));
		// Index 0 is the panel just added only while super.initPanels() leaves the panels list
		// empty.
		addUIModels("SummaryProperties", (UIModel)(panels.get(0)));
		params.add(((Panel) panels.get(0)).getJSONData());
	}
	
	protected String getDialogIdPrefix() {
		return ID_PREFIX;
	}
}
