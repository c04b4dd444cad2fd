/*
 * Kills the current process through the context, carries its ussid and http-session attributes
 * across the kill, and returns an empty result.
 */
package com.mirevo.web.modules.designer.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;

public class CloseVAAction extends AbstractAction {

    protected ActionResult _doAction(ActionParameter ap) {
        // Both attributes are read before killProcess so they can be written back after it.
        final String ussid = (String) proc.getAttribute("ussid");
        final String httpSession = (String) proc.getAttribute("http-session");
        ctx.killProcess(proc);
        // keep the session bindings on the process after it is killed
        proc.setAttribute("ussid", ussid);
        proc.setAttribute("http-session", httpSession);
        return new ActionResultImpl();
    }
}
