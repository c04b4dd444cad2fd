/*
 * Reuses FormatValuePanel unchanged; FormatValue passes this class's name as the template name.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;

class FormatY2Panel extends FormatValuePanel {
	public FormatY2Panel(String caption, String templateName, ActionEnv E) throws WRException {
		super(caption, templateName, E);
	}
}
