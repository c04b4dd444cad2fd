/*
 * Closes every dashboard folder in the app directory. Each removed folder with an "auditorTaskID"
 * is reported to the server's task auditor as finished and is then destroyed. The result is always
 * empty.
 */
package com.mirevo.web.modules.dashboard.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.vfs.VFile;

import java.util.List;

import jet.server.api.http.HttpUtil;

public class CloseAllDashboardsAction extends AbstractAction {

    protected ActionResult _doAction(ActionParameter param) {
        Object actionResult = null;

        VFile appDir = E.getAppDir();
        List<VFile> dsbs = appDir.listFiles(new DsbFileFilterImpl());
        for (VFile dsb : dsbs) {
            // The delete call returns the entry it removed. A null return means the entry was
            // already gone, so that folder is skipped.
            dsb = appDir.delete(dsb.getName());
            if (dsb != null) {
                String taskID = (String) dsb.getAttribute("auditorTaskID");
                if (taskID != null) {
                    // The task is marked finished at the current time with -1 as its final value.
                    HttpUtil.getHttpRptServer().getTaskAuditor().taskFinished(taskID, System.currentTimeMillis(), -1);
                }
                dsb.destroy();
            }
        }
        return new ActionResultImpl();
    }
}
