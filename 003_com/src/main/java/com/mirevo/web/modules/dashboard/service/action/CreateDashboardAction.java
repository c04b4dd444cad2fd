/*
 * Creates a dashboard and registers it in the app directory. It returns an error if the licence
 * has expired. Otherwise it uses the definition in "jrd_dsbdef", given either as JSON or as a
 * Dashboard, or builds a new active dashboard named after the "dsbCounter" counter. The dashboard
 * receives a new unique id and a resource definition for a "dsh" file, merged with any
 * "session_ext" settings. It is stored in a new in-memory folder with a host-backed "temp"
 * subfolder, and its id is returned under "dsbid".
 */
package com.mirevo.web.modules.dashboard.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.ResourceExt;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.modules.dashboard.Dashboard;
import com.mirevo.web.modules.dashboard.DesignerAPI;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.util.Counter;
import com.mirevo.web.util.ParameterUtil;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.HostDir;
import com.mirevo.web.vfs.MemvDir;
import com.mirevo.web.vfs.VFile;

import java.io.File;

import jet.JException;
import jet.ReportEnv;

public class CreateDashboardAction extends AbstractAction {
    protected ActionResult _doAction(ActionParameter param) {
        Object actionResult = null;

        String msg = ReportEnv.checkExpired();
        if (msg != null) {
            // The expiry check comes first, so an expired licence creates no folder and takes no
            // counter value.
            return new ActionResultImpl(new WRException(262164, new JException(msg)));
        }
        VFile appDir = proc.getFile(E.getAppID());

        Dashboard dsb = null;
        Object dsbObject = param.getRequestParameter("jrd_dsbdef");
        if (dsbObject != null) {
            if (dsbObject instanceof JSONObject) {
                try {
                    dsb = Dashboard.parse((JSONObject) dsbObject);
                } catch (JSONException ex) {
                    // A malformed JSON definition returns error 196608 instead of creating
                    // anything.
                    return new ActionResultImpl(new WRException(196608, ex));
                }
            } else {
                dsb = (Dashboard) dsbObject;
            }
        } else {
            // This counter is the one checkActionEnv placed on the app directory.
            Counter dsbCounter = (Counter) appDir.getAttribute("dsbCounter");
            dsb = DesignerAPI.createDashboard();

            dsb.setActive(true);

            String dsbName = ctx.getNLSProvider(locale).getNLSValue("dsh_new_menu_new_dashboard");
            // The name is the localized "new dashboard" label, a space, and the value returned by
            // addRef. For example, a label of "Dashboard" and a value of 2 give "Dashboard 2".
            dsb.setName(dsbName + " " + dsbCounter.addRef().toString());

        }

        // A fresh id is always assigned, replacing any id carried by a supplied definition.
        String dsbid = Tools.getUniqueID().toString();
        dsb.setId(dsbid);

        // The file name is built from the user ID, the dashboard name and the "dsh" extension. The
        // resource definition uses -1, false and the NEWDASHBD type.
        String fileName = ResourceKit.getMyReportName(E.getUserInfo().getUserID(), dsb.getName(), "dsh");
        ResourceDef resDef = new ResourceDef(fileName, -1, false, ResourceTypes.NEWDASHBD.intType());
        dsb.setResourceDef(resDef);

        Object resextObj = param.getRequestParameter("session_ext");
        if (resextObj != null) {
            ParameterUtil.mergeResourceExt((ResourceExt) resextObj, resDef);
        }

        // Folders are counted before the new one is added, so the order equals the number of
        // existing dashboards. For example, with two open dashboards the new one gets order 2.
        int counter = appDir.listFiles(new DsbFileFilterImpl()).size();
        VFile dsbDir = appDir.getFile(dsb.getId());
        // A folder is built only when none exists under the id. The in-memory folder gets a "temp"
        // child mapped to the app temp directory plus the id.
        if (dsbDir == null) {
            dsbDir = new MemvDir(appDir, dsbid);
            File tempFile = new File(E.getAppTemp(), dsbid);
            // The host directory is created on disk if it is missing, before it is mapped.
            if (!tempFile.exists()) {
                tempFile.mkdirs();
            }
            new HostDir(dsbDir, "temp", tempFile, true);
        }
        dsbDir.setAttribute("dsbObject", dsb);
        // This value is the key that ComparatorImpl uses to order the dashboards when they are
        // listed.
        dsbDir.setAttribute("__order__", counter);

        KVMapDef dsbIdObj = new KVMapDef();
        dsbIdObj.put("dsbid", dsbid);


        actionResult = new ActionResultImpl(dsbIdObj);
        return (ActionResult) actionResult;
    }
}
