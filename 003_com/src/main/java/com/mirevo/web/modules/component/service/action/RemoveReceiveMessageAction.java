/*
 * Removes the receive-message setting from the component named by the "jrd_comp" request
 * parameter. The current sheet, the component name and op 160 go in one table to the inherited
 * doAction0. Unlike its siblings, the op code travels inside the table under "OP", and no
 * exception is caught here.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.modules.component.service.AbStructuredEngine;

import java.util.Hashtable;

/**
 * This class represents the action of removing the receive message from the specified component.
 *
 */
public class RemoveReceiveMessageAction extends AbstractAction {

	/* (non-Javadoc)
	 * @see com.mirevo.web.modules.component.service.action.AbstractAction#_doAction(com.mirevo.web.ActionParameter)
	 */
	@Override
	protected ActionResult _doAction(ActionParameter parameter) {
        AbStructuredEngine engine = getStructuredEngine();
		String compName = (String) parameter.getRequestParameter("jrd_comp");
		Hashtable hashtable = new Hashtable();
		hashtable.put("rpt_name", engine.getCurrentReportSheet());
		hashtable.put("comp_name", compName);
		hashtable.put("OP", 160);
		return super.doAction0(parameter, hashtable);
	}

}
