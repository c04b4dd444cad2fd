/*
 * Builds a property table holding the current sheet as rpt_name, the engine's data component name
 * as comp_name, and OP 159. It hands the table to the base class's doAction0 and returns that
 * result.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.modules.component.service.LCEngineImpl;

import java.util.Hashtable;

public class CreateReceiveMessageAction extends AbstractAction {

	protected ActionResult _doAction(ActionParameter ap) {

		LCEngineImpl lcEngine = (LCEngineImpl) E.getRptsetDir()
				.getAttribute("engine");

		String compName = lcEngine.getDcName();

		Hashtable prop = new Hashtable(4);

		prop.put("rpt_name", lcEngine.getCurrentReportSheet());
		prop.put("comp_name", compName);

		prop.put("OP", 159);

		return super.doAction0(ap, prop);
	}
}
