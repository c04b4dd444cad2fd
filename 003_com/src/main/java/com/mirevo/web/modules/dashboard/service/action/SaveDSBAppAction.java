/*
 * Saves the user's open dashboards as the "jrd_resext" user preference. The dashboard directories
 * of the app are listed, sorted, and each resource definition is copied through a JSON round trip
 * so that the live dashboards stay untouched. Each copy loses the "j$vm_pid" and "jrd_j$vm_pid"
 * URL parameters, its version, real path and last-modify time. The index of the active dashboard
 * is recorded, and an IOException from the preference store becomes an error result.
 */
package com.mirevo.web.modules.dashboard.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.ResourceExt;
import com.mirevo.web.modules.dashboard.Dashboard;
import com.mirevo.web.modules.preference.service.util.PreferenceKit;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.UrlParser;
import com.mirevo.web.vfs.VFile;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SaveDSBAppAction extends AbstractAction {
    @Override
    protected ActionResult _doAction(ActionParameter request) {
        List dsbFiles = E.getAppDir().listFiles(new DsbFileFilterImpl());

        Tools.sort(dsbFiles, 0, new ComparatorImpl());

        ResourceExt res = new ResourceExt();
        for (int i = 0, n = dsbFiles.size(); i < n; i++) {
            Dashboard dsb = (Dashboard) ((VFile) dsbFiles.get(i)).getAttribute("dsbObject");
            //just stored resource def list in dashboard. No need to store other data.
            ResourceDef resourceDef = ResourceDef.parse(dsb.getResourceDef().toJSONObject());
            UrlParser parser = new UrlParser(resourceDef.getFullPath());
            Map keyValues = parser.getAllParameters();
            if (keyValues.containsKey("j$vm_pid"))
                keyValues.remove("j$vm_pid");
            if (keyValues.containsKey("jrd_j$vm_pid"))
                keyValues.remove("jrd_j$vm_pid");

            // The path is rebuilt from the parser after the parameters were removed.
            resourceDef.setPath(parser.toString());
            resourceDef.setVersion(-1);
            resourceDef.setRealPath(null);
            resourceDef.setLastModify(0L);

            res.addResource(resourceDef);
            // When several dashboards are active, the last one in sorted order wins.
            if (dsb.isActive()) {
                res.setActiveIndex(i);
            }
        }
        Map userPreferences = new HashMap();
        userPreferences.put("jrd_resext", res);
        try {
            PreferenceKit.setUserPreference(E.getUserInfo(), null, userPreferences);
        } catch (IOException ex) {
            return new ActionResultImpl(new WRException(262158, ex));
        }
        return new ActionResultImpl();
    }
}
