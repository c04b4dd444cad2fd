/*
 * Makes sure a product directory exists, records the request's j$vm_pid_app on it, and then hands
 * the request to the inherited action.
 */
package com.mirevo.web.modules.dashboard.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.vfs.MemvDir;
import com.mirevo.web.vfs.VFile;

public class UpdateURLDashboardAction extends AbstractAction {
    @Override
    protected ActionResult _doAction(ActionParameter parameter) {
        String productId = E.getProductID();
        VFile appDir = E.getAppDir();
        VFile productDir = E.getProductDir();
        if(productDir == null) {
            // size counts the dashboard files that exist before the new directory is added. With
            // three present, the new in-memory directory gets __order__ 3.
            int size = appDir.listFiles(new AbstractAction.DsbFileFilterImpl()).size();
            productDir = new MemvDir(appDir, productId);
            productDir.setAttribute("__order__", Integer.valueOf(size));
        }

        productDir.setAttribute("j$vm_pid_app", (String)parameter.getRequestParameter("j$vm_pid_app"));
        return super._doAction(parameter);
    }
}
