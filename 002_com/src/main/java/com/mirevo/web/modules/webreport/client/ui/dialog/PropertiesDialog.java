/*
 * Base for property dialogs: init records the runtime subclass name, which initPanels later uses
 * to look up the help id, while the title comes from the subclass's simple name.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.ui.UIContext;

public abstract class PropertiesDialog extends AbstractDialog {

	public PropertiesDialog() throws WRException {
	}

	public void init(String name, ActionEnv E) throws WRException {
		super.init(PropertiesDialog.class.getName(), E);
		className = this.getClass().getName();
	}

	protected void initPanels() throws WRException {
		setTitle(
			UIContext.getPageTitle(this.getClass().getSimpleName(), NLS)
		);
		setHelpId(UIContext.getUIDef(className).getHelpId());
	}
}
