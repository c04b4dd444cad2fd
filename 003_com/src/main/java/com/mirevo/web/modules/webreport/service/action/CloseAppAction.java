/*
 * Ends the process in proc through ServiceContext.killProcess, then returns a result that carries
 * E's PID and its product, report set and report IDs.
 */
package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.service.ServiceContext;
import com.mirevo.web.service.action.AbstractAction0;

public final class CloseAppAction extends AbstractAction0 {

    protected ActionResult _doAction(ActionParameter param) {
        ServiceContext svcCtx = ServiceContext.getInstance();

        svcCtx.killProcess(proc);

        ActionResultImpl result = new ActionResultImpl();

        result.setPID(E.getPID());
        result.setJRIDs(E.getProductID(), E.getRptsetID(), E.getReportID());

        return result;
    }
}
