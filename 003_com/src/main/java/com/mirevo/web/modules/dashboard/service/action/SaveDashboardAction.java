/*
 * Saves a dashboard under a new name and location. It reads the dashboard definition (jrd_dsbdef)
 * and the save-as definition (jrd_savedef) from the request, sets the dashboard's id and name, and
 * attaches it to the product directory as dsbObject. It then checks write permission and persists
 * the dashboard through ResourceKit.saveAs. After the save it reports the saved path to the task
 * auditor when an auditor task id is present, and passes the path to each gadget's cube listener.
 * Every failure comes back as an ActionResultImpl wrapping a WRException instead of a thrown
 * exception.
 */
package com.mirevo.web.modules.dashboard.service.action;

import com.mirevo.api.crd.ApplyCubeListener;
import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.SaveAsDef;
import com.mirevo.web.modules.dashboard.Dashboard;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.VFile;

import java.util.Iterator;
import java.util.List;

import jet.server.api.exception.NoSuchUserException;
import jet.server.api.exception.UnknownResource;

public class SaveDashboardAction extends AbstractAction {
    @Override
    protected ActionResultImpl _doAction(ActionParameter parameter) {
        Dashboard dashboard = null;
        // Both definitions are required, and each missing one returns its own error result before
        // any parsing starts.
        Object dsbDef = parameter.getRequestParameter("jrd_dsbdef");
        if(dsbDef == null) {
            return new ActionResultImpl(new WRException(524293, "jrd_dsbdefis null."));
        } else {
            Object saveDef = parameter.getRequestParameter("jrd_savedef");
            if(saveDef == null) {
                return new ActionResultImpl(new WRException(524293, "jrd_savedefis null."));
            } else {
                try {
                    // The definition may be a parsed JSONObject, a JSON string or a ready
                    // Dashboard; any other type goes to the cast, which the JSONException handler
                    // does not cover.
                    if(dsbDef instanceof JSONObject) {
                        dashboard = Dashboard.parse((JSONObject)dsbDef);
                    } else if(dsbDef instanceof String) {
                        JSONObject json = new JSONObject((String)dsbDef);
                        dashboard = Dashboard.parse(json);
                    } else {
                        dashboard = (Dashboard)dsbDef;
                    }
                } catch (JSONException e) {
                    return new ActionResultImpl(new WRException(196608, e));
                }

                SaveAsDef saveAsDef;
                try {
                    // The same three input forms as the dashboard definition; a String is handed
                    // directly to SaveAsDef.parse.
                    if(saveDef instanceof JSONObject) {
                        saveAsDef = SaveAsDef.parse((JSONObject)saveDef);
                    } else if(saveDef instanceof String) {
                        saveAsDef = SaveAsDef.parse((String)saveDef);
                    } else {
                        saveAsDef = (SaveAsDef)saveDef;
                    }
                } catch (JSONException e) {
                    return new ActionResultImpl(new WRException(196608, e));
                }

                String dsbId = (String)parameter.getRequestParameter("jrd_dsbid");
                VFile productDir = E.getProductDir();
                // The request's id overrides any id from the parsed definition, and the name is
                // the save-as name with its suffix stripped, so both follow the save target rather
                // than the submitted definition.
                dashboard.setId(dsbId);
                dashboard.setName(FileUtil.getFileNameWithoutSuffix(saveAsDef.getName()));
                // The dashboard is attached before the permission check, so it stays on the
                // product directory even when the save is refused.
                productDir.setAttribute("dsbObject", dashboard);
                UserInfo userInfo = E.getUserInfo();

                boolean canWrite;
                try {
                    // An unknown user, an unknown resource and a plain refusal each map to a
                    // separate error code, so callers can tell the three cases apart.
                    canWrite = ResourceKit.checkWritePermission(userInfo, saveAsDef);
                } catch (NoSuchUserException e) {
                    return new ActionResultImpl(new WRException(262166));
                } catch (UnknownResource e) {
                    return new ActionResultImpl(new WRException(262151));
                }

                if(!canWrite) {
                    return new ActionResultImpl(new WRException(262150));
                } else {
                    ResourceDef targetRes = ResourceKit.createResourceDef(userInfo, saveAsDef.getTargetFolder());
                    JSONObject attachedObject = saveAsDef.getAttachedObject();
                    // A missing attached object is created and stored back on the SaveAsDef, so
                    // the entries added next reach saveAs with it.
                    if(attachedObject == null) {
                        attachedObject = new JSONObject();
                        saveAsDef.setAttachedObject(attachedObject);
                    }

                    attachedObject.put("j$vm_pid", E.getPID());
                    attachedObject.put("jrd_dsbid", dsbId);
                    attachedObject.put("tagRes", targetRes);
                    ResourceKit.saveAs(saveAsDef, userInfo, dashboard);
                    // The auditor is told the saved path only when an auditor task id was stored
                    // on the product directory earlier.
                    String auditorTaskId = (String)productDir.getAttribute("auditorTaskID");
                    if(auditorTaskId != null) {
                        this.ctx.getJRRptServer().getTaskAuditor().setTaskReport(auditorTaskId, dashboard.getResourceDef().getPath());
                    }

                    // getResourceDef is read after saveAs, so the result and the gadget
                    // notifications carry the saved location.
                    ActionResultImpl result = new ActionResultImpl(dashboard.getResourceDef());
                    VFile gadgetDir = productDir.getFile("gadget");
                    if(gadgetDir != null) {
                        List gadgets = gadgetDir.listFiles(null);
                        if(gadgets != null && gadgets.size() > 0) {
                            String path = dashboard.getResourceDef().getPath();
                            Iterator iterator = gadgets.iterator();

                            // A gadget file may carry a cube listener; each one that does receives
                            // the dashboard's new path, and gadgets without one are skipped.
                            while(iterator.hasNext()) {
                                VFile gadgetFile = (VFile)iterator.next();
                                ApplyCubeListener cubeListener = (ApplyCubeListener)gadgetFile.getAttribute("cubeListener");
                                if(cubeListener != null) {
                                    cubeListener.afterRename(path);
                                }
                            }
                        }
                    }

                    return result;
                }
            }
        }
    }
}
