/*
 * Returns the wizard state stored as the wizardObj attribute of the current report set directory,
 * wrapped in an action result for the shared result handler; PutWizardInfoAction and
 * RunWizardAppAction write that attribute.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.vfs.VFile;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@SuppressWarnings("serial")
public final class GetWizardInfoAction extends AbstractAction {

	@Override
	protected int _doAction(HttpServletRequest req, HttpServletResponse res) {
		VFile rptsetDir = E.getRptsetDir();
		KVMapDef wizardObj = (KVMapDef) rptsetDir.getAttribute("wizardObj");
		ActionResultImpl result = new ActionResultImpl(wizardObj);
		return super.handleActionResult(result);
	}

}
