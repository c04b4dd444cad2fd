/*
 * Reuses the value-gridline panel unchanged, except that its own class name is passed as the
 * template name.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;

class FormatY2GridlinePanel extends FormatValueGridlinePanel {
	public FormatY2GridlinePanel(String caption, ActionEnv E) throws WRException {
		super(caption, FormatY2GridlinePanel.class.getName(), E);
	}
}
