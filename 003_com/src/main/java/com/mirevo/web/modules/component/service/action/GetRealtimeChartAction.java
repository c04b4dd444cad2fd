/*
 * Unregisters the trigger held under the ID from getPID with the structured engine, then returns
 * that engine's action stack directly as the result.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.modules.component.service.AbStructuredEngine;

public class GetRealtimeChartAction extends AbstractAction {

    @Override
    protected ActionResult _doAction(ActionParameter actionParameter) {

        AbStructuredEngine se = getStructuredEngine();
        se.unRegisterTrigger(E.getPID());
        return se.getActionStack();

    }

}
