/*
 * Opens one dashboard gadget for the current rptset id and returns its web report set. On the
 * first call, the rptset has no dir yet, so the code builds a memory dir with a host-backed temp
 * folder, parses the gadget from the request and adds it to the dashboard. It then builds an
 * engine according to the gadget kind and stores the gadget and engine on that dir. Later calls
 * find the dir and reuse the stored engine. A final section turns markers left on the dir into
 * error results. The three listener fields are set by _doAction and read afterwards by
 * endListenerCallback.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.FilterControlDef;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.LCDef;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.beans.URLFrameLCDef;
import com.mirevo.web.modules.component.service.FilterCtrlEngine;
import com.mirevo.web.modules.component.service.LCEngineFactory;
import com.mirevo.web.modules.component.service.LCEngineImpl;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;
import com.mirevo.web.modules.component.service.NLSEngineImpl;
import com.mirevo.web.modules.component.service.URLFrameLCEngineImpl;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.NLSKit;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.modules.dashboard.Dashboard;
import com.mirevo.web.modules.dashboard.DashboardInfo;
import com.mirevo.web.modules.dashboard.DashboardListener;
import com.mirevo.web.modules.dashboard.Gadget;
import com.mirevo.web.modules.dashboard.service.util.DashboardListenerUtil;
import com.mirevo.web.modules.resource.service.util.CatalogKeyImpl;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.HostDir;
import com.mirevo.web.vfs.MemvDir;
import com.mirevo.web.vfs.VFile;

import java.io.File;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jet.server.api.http.HttpUtil;
import jet.server.crd.ApplyCubeListenerImpl;

/**
 * Opens one dashboard gadget. The first call for an rptset id builds its memory dir, temp folder
 * and engine. Later calls reuse what was stored on that dir. The listener fields carry state from
 * _doAction to endListenerCallback.
 */
public class OpenReportAction extends AbstractAction {
    /**
     * The dashboard info built for the dashboard listener callbacks.
     */
    private DashboardInfo dashboardInfo = null;
    /**
     * If dashboard listener has been found, listenerFound will be 'true'.
     */
    private boolean listenerFound = false;
    /**
     * The dashboard listener found for the product, if any.
     */
    private DashboardListener dashboardListener = null;

    /**
     * Either path that gets past the gadget-kind branches reaches the shared tail, which needs a
     * gadget stored as "gadgetObject" and, for success, an LC engine stored as "engine" on the
     * rptset dir.
     */
    @Override
    public ActionResult _doAction(ActionParameter param) {
        String pid = E.getProductID();
        String lcid = E.getRptsetID();
        VFile productDir = E.getProductDir();
        // The set engine must already be stored on the product dir, because its filter engine is
        // fetched without a null check.
        LCSetEngineImpl lcse = (LCSetEngineImpl) productDir.getAttribute("lcse");
        String auditorTaskID = (String) productDir.getAttribute("auditorTaskID");
        // A null dir means this rptset id has not been opened under the product yet, and the first
        // branch builds everything. A non-null dir takes the reuse branch.
        VFile dir = E.getRptsetDir();

        LCEngineImpl engine = null;
        ResultObjectImpl result = null;

        Map attributes = new HashMap();
        String pvr = null;

        FilterCtrlEngine filterEngine = lcse.getFilterCtrlEngine();

        if (dir == null) {
            dir = new MemvDir(productDir, lcid);

            // do open

            // --> begin create temp dir
            File product_temp = new File(E.getProductTemp(), lcid);
            // The temp folder is created only when missing, so reopening the same id reuses any
            // files already in it.
            if (!product_temp.exists())
                product_temp.mkdirs();

            // Maps a child named "temp" of the new memory dir onto the product temp folder, so the
            // gadget's temp data lives under that dir.
            new HostDir(dir, "temp", product_temp, true);
            // <-- end create temp dir

            // collect the existing gadgets for the dashboard listener, if there is one
            dashboardListener = DashboardListenerUtil.hasDshListener(ctx.getJRRptServer().getDashboardListenerManager(),
                    productDir, true);
            // The dashboard is used without a null check when the gadget is added, so "dsbObject"
            // must be set on the product dir.
            Dashboard dashboard = (Dashboard) productDir.getAttribute("dsbObject");
            if (dashboardListener != null) {
                listenerFound = true;
                // The current field value is passed in, so a second open on the same instance
                // hands the earlier info back to buildDshInfo.
                dashboardInfo = DashboardListenerUtil.buildDshInfo(dashboardInfo, productDir, E.getUserInfo().getUserID());
                // Each existing gadget is looked up by id as a child of the product dir, and that
                // child must exist. Its web report is passed only when an engine is stored on it;
                // otherwise null is passed.
                List lcids = dashboard.getAllGadgets();
                for (Object o : lcids) {
                    Gadget gadget = (Gadget) o;
                    VFile vf = productDir.getFile(gadget.getId());
                    LCEngineImpl vflce = (LCEngineImpl) vf.getAttribute("engine");
                    if (vflce != null) {
                        DashboardListenerUtil.buildLCInfo(dashboardInfo, vf, vflce.getWebReport());
                    } else {
                        DashboardListenerUtil.buildLCInfo(dashboardInfo, vf, null);
                    }
                }
            }
            // The gadget may arrive as a JSONObject, as a JSON string or as a ready Gadget. Any
            // other non-null type fails the cast.
            Object objGdt = param.getRequestParameter("jrd_gadget");
            Gadget gadget = null;
            try {
                if (objGdt instanceof JSONObject) {
                    JSONObject jsoGdt = (JSONObject) objGdt;
                    gadget = Gadget.parse(jsoGdt);
                } else if (objGdt instanceof String) {
                    String strGdt = (String) objGdt;
                    JSONObject jsoGdt = new JSONObject(strGdt);
                    gadget = Gadget.parse(jsoGdt);
                } else {
                    gadget = (Gadget) objGdt;
                }
            } catch (JSONException e) {
                WRException wre = new WRException(196610, e);
                Logger.logE(wre);
                return new ActionResultImpl(wre);
            }
            objGdt = null;
            // The gadget is registered under the jrd_comp name. It is also stored on the dir,
            // where the reuse branch and the final checks read it back.
            dashboard.addGadget((String) param.getRequestParameter("jrd_comp"), gadget);
            dir.setAttribute("gadgetObject", gadget);

            UserInfo userInfo = E.getUserInfo();
            // The shared "catalog" folder under the process dir is created only once; later opens
            // find it.
            VFile catalog_temp = proc.getFile("catalog");
            if (catalog_temp == null) {
                catalog_temp = new MemvDir(proc, "catalog");
            }
            // The map of rptset id to web report is shared through the set engine, so putting into
            // it is seen by the other gadgets.
            Map wrptMap = lcse.getWrptMap();

            ResourceDef resd = dashboard.getResourceDef();
            // Customized parameters are applied to the dashboard's resource definition before any
            // engine is built.
            TemplateKit.applyCustomizedParams(resd, gadget);

            // One timestamp is taken per open and passed to whichever engine is created below.
            Timestamp tStamp = new Timestamp(System.currentTimeMillis());
            // Gadget kinds are tested in this order. A resource gadget falls through to the shared
            // tail, while def and obj gadgets return from inside their branch.
            if (gadget.isResGadget()) {
                ResourceDef lcResDef = gadget.getLCRes();
                KVMapDef actionState = gadget.getActionState();
                try {
                    WebReport wr = ResourceKit.createWebReportFromLC(userInfo, lcResDef, catalog_temp, actionState);
                    String key = ResourceKit.getRealPath(lcResDef.getPath(), userInfo);
                    String path = E.getAppID() + "/" + E.getProductID() + "/" + E.getRptsetID();
                    // The NLS engine is keyed by app, product and rptset ids joined with slashes,
                    // for example "app1/prod2/rs3".
                    NLSEngineImpl nlse = NLSKit.getNLSEngine(userInfo, proc, path, key, wr.getReportInfo().getCatalogResourceDef().getRealPath());
                    nlse.setWebReport(wr);

                    // The open callback is fired with true before the report is registered.
                    // endListenerCallback later fires the same action with false.
                    if (dashboardListener != null)
                        DashboardListenerUtil.fireCallbackAction(dashboardListener, dashboardInfo, dir, 1, true, wr, E.getActionName());

                    // The report must be in the map before addlibraryLC, which receives that map.
                    wrptMap.put(lcid, wr);

                    result = filterEngine.addlibraryLC(lcse, wr, wrptMap, dashboard, userInfo, lcid, catalog_temp);
                    CatalogKeyImpl cKey = (CatalogKeyImpl) wr.getCatalogID();
                    // The catalog dir is looked up by catalog id under the process catalog folder.
                    // When absent, it is mapped onto the folder of the catalog file's real path.
                    VFile catalogDir = proc.getFile("catalog/" + cKey.getID().toString());
                    if (catalogDir == null) {
                        catalogDir = new HostDir(catalog_temp,
                                cKey.getID().toString(),
                                new File(FileUtil.getFilePath(cKey.getCatResourceDef().getRealPath())), false);
                    }

                    wr.setCatVF(catalogDir.getPath());
                    // Runs the same lookup again through createCatalogDir, which finds the dir
                    // just made and creates nothing.
                    createCatalogDir(cKey);

                    // The engine may write into the attributes map. After creation, "pvr" is read
                    // from it, and a non-null value becomes a warning in the result.
                    engine = LCEngineFactory.createLCEngine(wr, ctx, lcse, nlse, lcid, gadget.getConfig(), tStamp, E.getUserInfo(), attributes);

                    // These three steps are repeated in the same order in the reuse branch, so
                    // every open refreshes NLS, sync state and report info.
                    wr.setNLS(engine.getNLSParam());
                    wr.syncWebRptSet();
                    wr.updateReportInfo(engine, true);
                    pvr = (String) attributes.get("pvr");

                    LCEngineFactory.registerInteractiveReportTask(engine, dashboard, gadget, E.getPID(), pid, lcid);

                    // Storing the engine on the dir is what lets a later call take the reuse
                    // branch.
                    lcse.putLCEngine(lcid, engine);
                    dir.setAttribute("engine", engine);
                    String rptName = null;
                    // A NEWDASHBD dashboard passes a null report name to the cube listener; any
                    // other type passes its resource path.
                    if (resd.getType() != ResourceTypes.NEWDASHBD.intType())
                        rptName = resd.getPath();
                    ApplyCubeListenerImpl cubeListener = ApplyCubeListenerImpl.newInstance(wr.getCatalogRKey(),
                            wr.getReportInfo().getReportName(),
                            2, rptName, userInfo.getUserID());
                    dir.setAttribute("cubeListener", cubeListener);
                    engine.setApplyCubeListener(cubeListener);
                    // The catalog path is recorded with the task auditor only when the product dir
                    // carries an auditor task id.
                    if (auditorTaskID != null) {
                        HttpUtil.getHttpRptServer().getTaskAuditor().addTaskCatalog(auditorTaskID, cKey.getPath());
                    }

                } catch (WRException e) {
                    // Two error codes are not rethrown. Each is recorded on the dir as a marker
                    // holding the lcid, and the engine stays null. The shared tail then turns the
                    // marker into an error result on this and every later call.
                    if (e.getErrorCode() == -2147221489) {
                        dir.setAttribute("noPermission", lcid);
                    } else {
                        if (e.getErrorCode() == -2147221497)  // the resource could not be found
                        {
                            dir.setAttribute("UnknownResource", lcid);
                        } else {
                            throw e;
                        }
                    }
                }
                catch (Exception e) {
                    // Any other exception is wrapped in a WRException with code 16711681.
                    throw new WRException(16711681, e);
                }
            } else if (gadget.isDefGadget()) {
                // A def gadget fires the open callback with no report. Only a FilterControlDef
                // adds a runtime filter control; any other def gives an empty result. No engine is
                // stored, which is why the reuse branch returns at once for def gadgets.
                if (dashboardListener != null)
                    DashboardListenerUtil.fireCallbackAction(dashboardListener, dashboardInfo, dir, 1, true, null, E.getActionName());
                LCDef fLCDef = gadget.getLCDef();
                if (fLCDef instanceof FilterControlDef)
                    result = filterEngine.addRuntimeFC(lcse, wrptMap, dashboard, userInfo, lcid, catalog_temp);
                else
                    result = new ResultObjectImpl();

                return new ActionResultImpl(result);
            } else if (gadget.isObjGadget()) {
                LCDef fLCDef = gadget.getLCDef();
                if (fLCDef instanceof URLFrameLCDef) {
                    URLFrameLCDef urlFLCDef = (URLFrameLCDef) fLCDef;
                    String urlFCatalog = urlFLCDef.getCatalog();
                    URLFrameLCEngineImpl urlFLCEngineImpl = (URLFrameLCEngineImpl) LCEngineFactory.createURLFrameLCEngine(urlFLCDef, ctx, lcse, lcid, gadget.getConfig(), tStamp, E.getUserInfo());
                    lcse.putLCEngine(lcid, urlFLCEngineImpl);
                    dir.setAttribute("engine", urlFLCEngineImpl);
                    ResourceDef resourceDef = null;
                    if (urlFCatalog != null) {
                        resourceDef = ResourceKit.createResourceDef(userInfo, urlFCatalog, null);
                    }
                    result = LCEngineFactory.calculateURLFrameParameter(resourceDef, userInfo, urlFLCDef, urlFLCEngineImpl);
                } else {
                    result = new ResultObjectImpl();
                }
                return new ActionResultImpl(result);
            }
        } else {    // the directory exists already: reuse the stored engine
            // In the reuse branch, the gadget stored on the first open decides the path; def
            // gadgets have nothing to refresh.
            Gadget gadget = (Gadget) dir.getAttribute("gadgetObject");
            if (gadget.isDefGadget()) {
                return new ActionResultImpl();
            }
            // The engine is null here when the first open stopped at a permission or
            // unknown-resource marker, and the checks below report that.
            engine = (LCEngineImpl) dir.getAttribute("engine");
            if (engine != null) {
                WebReport wr = engine.getWebReport();
                wr.setNLS(engine.getNLSParam());
                wr.syncWebRptSet();
                wr.updateReportInfo(engine, true);

                // A pvr value is taken only from the dir attribute in this branch, not from the
                // attributes map.
                if (dir.getAttribute("pvr") != null)
                    pvr = (String) dir.getAttribute("pvr");
            }
        }

        // The unknown-resource marker is checked before the permission marker, so a dir carrying
        // both reports the unknown resource. The LC resource is read unconditionally, so reaching
        // here requires a resource gadget.
        Object unknownRes = dir.getAttribute("UnknownResource");
        Gadget gadget = (Gadget) dir.getAttribute("gadgetObject");
        ResourceDef rd = gadget.getLCRes();
        String resName = FileUtil.getFileNameWithoutSuffix(rd.getPath());
        if (unknownRes != null) {
            WRException wre = new WRException(262165, FileUtil.getFileName(resName));
            return new ActionResultImpl(wre);
        }
        if (dir.getAttribute("noPermission") != null) {
            WRException wre = new WRException(262159, resName);
            return new ActionResultImpl(wre);
        }

        // Without an engine, an exception stored on the dir under "exception" is returned when
        // present; otherwise a generic error naming the lcid is returned.
        if (engine == null) {
            WRException wre = (WRException) dir.getAttribute("exception");
            if (wre == null) wre = new WRException(16711681, "Invalid LC, its id is " + lcid);

            return new ActionResultImpl(wre);
        }

        WebReport wr = engine.getWebReport();
        // The reuse branch never sets a result, so an empty one is created for it.
        if (result == null) result = new ResultObjectImpl();

        // The pvr text is wrapped as an error object with a string error code and message. It is
        // returned alongside the report set, not instead of it.
        if (pvr != null) {
            WRException ex = new WRException(393219, pvr);
            JSONObject e = new JSONObject();
            e.put("errorcode", WRException.intToErrString(ex.getErrorCode()));
            e.put("msg", ex.getMessage());
            result.put("pvr", e);
        }
        result.put("wrpt", wr.getWebRptSet());
        return new ActionResultImpl(result);
    }

    /**
     * Sends the closing callback to the dashboard listener found while opening.
     */
    protected void endListenerCallback() {
        // Does nothing unless _doAction found a listener on this same instance.
        if (listenerFound) {
            VFile proc = E.getProductDir();
            String LcListener = (String) proc.getAttribute("jrd_dsh_listener");
            // The listener is looked up again only when the product dir has no "jrd_dsh_listener"
            // attribute; otherwise the one found while opening is kept.
            if (LcListener == null) {
                dashboardListener = DashboardListenerUtil.hasDshListener(ctx.getJRRptServer().getDashboardListenerManager(),
                        proc, true);
            }
            if (dashboardListener != null) {
                // The gadget dir is found by the jrd_lcid request parameter, and the callback is
                // sent with false, matching the true sent on open.
                VFile dir = proc.getFile((String) E.getActionParameter().getRequestParameter("jrd_lcid"));
                DashboardListenerUtil.fireCallbackAction(dashboardListener, dashboardInfo, dir, 1, false, null, E.getActionName());
            }
        }
    }

    /**
     * Does nothing when there is no process dir. Repeat calls for the same catalog id find the
     * existing folder and create nothing.
     */
    public void createCatalogDir(CatalogKey cKey) {
        if (proc != null) {
            VFile catalog = proc.getFile("catalog");
            if (catalog == null) {
                catalog = new MemvDir(proc, "catalog");
            }
            ResourceDef resDef = ((CatalogKeyImpl) cKey).getCatResourceDef();
            String id = ((CatalogKeyImpl) cKey).getID().toString();

            VFile catalogDir = catalog.getFile(id);
            if (catalogDir == null) {
                new HostDir(catalog, id, new File(FileUtil.getFilePath(resDef.getRealPath())), false);
            }
        }
    }
}
