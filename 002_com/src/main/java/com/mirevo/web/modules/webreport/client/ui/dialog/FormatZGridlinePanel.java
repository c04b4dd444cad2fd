/*
 * Reuses FormatCategoryGridlinePanel unchanged, except that its own class name is passed as the
 * template name.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;

class FormatZGridlinePanel extends FormatCategoryGridlinePanel {
	public FormatZGridlinePanel(String caption, ActionEnv E) throws WRException {
		super(caption, FormatZGridlinePanel.class.getName(), E);
	}
}
