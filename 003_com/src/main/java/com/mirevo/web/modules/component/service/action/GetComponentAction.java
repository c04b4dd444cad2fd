/*
 * Looks up one component through the structured engine by the jrd_subrpt and jrd_comp request
 * parameters and returns whatever the engine gives as the result object, with no parsing or checks
 * of its own.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;

/**
 * Return the component data used in client side.
 */
public class GetComponentAction extends AbstractAction
{
	protected ActionResult _doAction(ActionParameter p_param)
	{
		ActionResultImpl ari = new ActionResultImpl();
		ari.setResultObject( getStructuredEngine()
                .getComponent( (String)p_param.getRequestParameter("jrd_subrpt"),
                               (String)p_param.getRequestParameter("jrd_comp") ) );
		return ari;
	}
}
