/*
 * Returns a two-level listing of the app directory. The top map holds the app directory's own ids
 * and active index. It also holds one entry per listed child, keyed by the child's name, that
 * describes that child's subfolders the same way. Deeper levels are not read.
 */
package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.service.action.AbstractAction0;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.vfs.VFile;
import com.mirevo.web.vfs.VFileFilter;

import java.util.List;

public final class GetAllReportsetIDsAction extends AbstractAction0 {
    protected ActionResult _doAction(ActionParameter param) {

        VFile appDir = E.getAppDir();

        KVMapDef rptsetIDs = describeFolder(appDir);
        List lst_appDir = appDir.listFiles(new VFileFilterImpl());
        int size = lst_appDir.size();

        for (int i = 0; i < size; i++) {
            VFile wsDir = (VFile) lst_appDir.get(i);
            KVMapDef rptsetIDs_per_workspace = describeFolder(wsDir);

            rptsetIDs.put(wsDir.getName(), rptsetIDs_per_workspace);
        }

        return new ActionResultImpl(rptsetIDs);
    }


    /**
     * Children named temp or catalog are left out in any letter case. active ends as the index of
     * the last child whose __active__ attribute is true. If no child is active, or there are no
     * children, it stays 0. For example, children x, y and z with only y active give ids [x,y,z]
     * and active 1.
     */
    private KVMapDef describeFolder(VFile appDir) {
        KVMapDef rptsetIDs_per_workspace = new KVMapDef();
        List lst_workspaceDir = appDir.listFiles(new VFileFilterImpl());
        JSONArray arl_appIDs = new JSONArray();

        rptsetIDs_per_workspace.put("ids", arl_appIDs);

        int size = lst_workspaceDir.size();
        int index = 0;

        for (int j = 0; j < size; j++) {
            VFile appDir1 = (VFile) lst_workspaceDir.get(j);

            arl_appIDs.add(appDir1.getName());
            Boolean isActive = (Boolean) appDir1.getAttribute("__active__", true);

            if (isActive.booleanValue()) {
                index = j;
            }
        }
        rptsetIDs_per_workspace.put("active", index);
        return rptsetIDs_per_workspace;
    }

    static class VFileFilterImpl implements VFileFilter {
        public boolean accept(VFile file) {
            return !"temp".equalsIgnoreCase(file.getName())
                    && !"catalog".equalsIgnoreCase(file.getName());
        }
    }
}
