/*
 * Marks the dashboard whose id equals the request's jrd_dsbid as active and each other dashboard
 * in the app directory as inactive, then returns the id under dsbid.
 */
package com.mirevo.web.modules.dashboard.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.modules.dashboard.Dashboard;
import com.mirevo.web.vfs.VFile;

import java.util.Iterator;

public final class SetActiveDSBAction extends AbstractAction {
    @Override
    protected ActionResult _doAction(ActionParameter parameter) {
        String dsbId = (String)parameter.getRequestParameter("jrd_dsbid");
        // Only files accepted by DsbFileFilterImpl are visited. Files without a dsbObject are
        // skipped and keep their state, and when no id matches, every visited dashboard ends up
        // inactive.
        Iterator iterator = E.getAppDir().listFiles(new AbstractAction.DsbFileFilterImpl()).iterator();

        while(iterator.hasNext()) {
            VFile file = (VFile)iterator.next();
            Dashboard dashboard = (Dashboard)file.getAttribute("dsbObject");
            if(dashboard != null) {
                if(!dashboard.getId().equals(dsbId)) {
                    dashboard.setActive(false);
                } else {
                    dashboard.setActive(true);
                }
            }
        }

        KVMapDef def = new KVMapDef();
        def.put("dsbid", dsbId);
        return new ActionResultImpl(def);
    }
}
