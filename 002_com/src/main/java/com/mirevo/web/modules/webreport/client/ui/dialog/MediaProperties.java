/*
 * Builds the media properties dialog. After the base setup it adds one MediaPropertiesPanel,
 * registers it under "MediaProperties", and appends the panel's JSON data to params.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.ui.Panel;
import com.mirevo.web.ui.UIModel;

public final class MediaProperties extends PropertiesDialog {

	public static final String ID_PREFIX = "dlg_mediaproperties_";
	
	public MediaProperties() throws WRException {
		super();
	}
	
	protected void initPanels() throws WRException {
		super.initPanels();
		
		panels.add(new MediaPropertiesPanel("MediaProperties", E));
		// This depends on the new panel sitting at index 0 of panels.
		addUIModels("MediaProperties", (UIModel)panels.get(0));
		params.add(((Panel)panels.get(0)).getJSONData());
	}

}
