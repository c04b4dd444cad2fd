/*
 * Closes one dashboard, named by "jrd_dsbid", under the process's "dashboard/" folder. It kills
 * the process linked through "j$vm_pid_app", marks any audit task as finished and destroys the
 * folder. An empty result is returned whether or not a dashboard was found.
 */
package com.mirevo.web.modules.dashboard.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.vfs.VFile;

public class CloseDashboardAction extends AbstractAction {

    protected ActionResultImpl _doAction(ActionParameter param) {
        ActionResultImpl actionResult = null;

        String dsbid = (String) param.getRequestParameter("jrd_dsbid");
        // An id that fails isEntryName deletes nothing, so the deletion stays on a direct child of
        // "dashboard/".
        VFile dsb = isEntryName(dsbid) ? proc.delete("dashboard/" + dsbid) : null;
        if (dsb != null) {
            String pid = (String) dsb.getAttribute("j$vm_pid_app");
            if (pid != null) {
                // The pid is looked up in the VFS process tree, and the process is killed only
                // when that lookup finds an entry.
                com.mirevo.web.vfs.Process prc = (com.mirevo.web.vfs.Process) ctx.getVFS().getProc().getFile(pid);
                if (prc != null) {
                    ctx.killProcess(prc);
                }
            }
            String taskID = (String) dsb.getAttribute("auditorTaskID");
            if (taskID != null) {
                ctx.getJRRptServer().getTaskAuditor().taskFinished(taskID, System.currentTimeMillis(), -1);
            }
            dsb.destroy();
        }

        actionResult = new ActionResultImpl();
        return actionResult;
    }

    /**
     * This accepts a single non-empty path segment. For example, "123" passes, while "", ".",
     * "..", "a/b" and "a\\b" are rejected.
     */
    private static boolean isEntryName(String name) {
        return name != null && name.length() > 0
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && !".".equals(name) && !"..".equals(name);
    }
}
