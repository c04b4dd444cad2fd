/*
 * Builds the runtime engines for a dashboard product the first time it runs. The product directory
 * is found under the app id in proc, and the Dashboard object is stored on it as "dsbObject". If a
 * set engine is already attached as "lcse", the call returns at once. Otherwise createLCSetEngine
 * attaches a new set engine, and FilterCtrlTool.parseDashboard sorts the gadgets into loaded
 * reports, LC paths and permission or unknown-resource lists. Each gadget then gets an in-memory
 * directory whose attributes hold its engine, errors and listeners. The result always carries the
 * product id as "dsbid".
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.LCDef;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.URLFrameLCDef;
import com.mirevo.web.modules.component.service.LCEngineFactory;
import com.mirevo.web.modules.component.service.LCEngineImpl;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;
import com.mirevo.web.modules.component.service.NLSEngineImpl;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.NLSKit;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.modules.component.service.util.filter.FilterCtrlTool;
import com.mirevo.web.modules.dashboard.Dashboard;
import com.mirevo.web.modules.dashboard.Gadget;
import com.mirevo.web.modules.resource.service.util.CatalogKeyImpl;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.Tools;
import com.mirevo.web.vfs.HostDir;
import com.mirevo.web.vfs.MemvDir;
import com.mirevo.web.vfs.VFile;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jet.server.api.http.HttpUtil;
import jet.server.crd.ApplyCubeListenerImpl;

public class RunDashboardAction extends AbstractAction {

	@Override
	protected ActionResult _doAction(ActionParameter ap) {
		ActionResult result = null;
		VFile productsDir = proc.getFile(E.getAppID());
		String productID = E.getProductID();
		VFile setVF = productsDir.getFile(productID);
        Dashboard dash = (Dashboard) setVF.getAttribute("dsbObject");
		ResultObjectImpl resultObj;

		// The "lcse" attribute marks a dashboard that has already run, so a repeat call on the
		// same product directory does not build new engines.
		LCSetEngineImpl lcse = (LCSetEngineImpl) setVF.getAttribute("lcse");
		if (lcse != null) {
			resultObj = new ResultObjectImpl();
			resultObj.put("dsbid", productID);
            Logger.logT("[Refresh] After running dashboard action, the result is " + resultObj.toJSONObject().toString());
			return new ActionResultImpl(resultObj);
		}

		// This must run before "catalog" is looked up below, because createLCSetEngine creates
		// that directory under proc when it is missing.
		lcse = this.createLCSetEngine(setVF);
		List lcPaths = new ArrayList();
		Map reports = new HashMap();
		// The two lists are seeded under the same keys the gadget loop reads back, so
		// parseDashboard fills lists the loop can find. Renaming a key on one side only would
		// break that link.
		Map exceptionGadgets = new HashMap();
		List noPermission = new ArrayList();
		exceptionGadgets.put("noPermission", noPermission);
		List unknownResource = new ArrayList();
		exceptionGadgets.put("UnknownResource", unknownResource);
		long s = System.currentTimeMillis();
		VFile catDir = proc.getFile("catalog");
		// parseDashboard fills reports (gadget id to WebReport), lcPaths and the exception lists.
		// It returns a map from gadget id to the WRException met while loading that gadget.
		Map exceptions = FilterCtrlTool.parseDashboard(dash, E.getUserInfo(), catDir, reports, lcPaths, exceptionGadgets);
		long e = System.currentTimeMillis();
        Logger.logT("Parse whole dashboard and load LCs cost " + (e - s));
		// Every engine created in the loop below shares this one start time.
		Timestamp allStart = new Timestamp(System.currentTimeMillis());
		// The filter control engine is set up with all LC paths before any gadget engine is
		// created.
		lcse.getFilterCtrlEngine().init(lcPaths, dash);
		List gadgets = dash.getAllGadgets();
		String gId = null;
		Gadget g = null;
		VFile gadgetVf = null;
        String tempPath = null;
        LCEngineImpl lce = null;
        ApplyCubeListenerImpl acl = null;

		for (Iterator it = gadgets.iterator(); it.hasNext();) {
			g = (Gadget) it.next();
			gId = g.getId();
			// Each gadget gets an in-memory directory under the product directory, named by its
			// id, with a "temp" child mapped to a host folder.
			gadgetVf = new MemvDir(setVF, gId);
            tempPath = ResourceKit.getGTempPath(E.getPID(), productID, gId);
            new HostDir(gadgetVf, "temp", new File(tempPath));
            gadgetVf.setAttribute("gadgetObject", g);
			if (g.isResGadget()) {
				List noPerm = (List) exceptionGadgets.get("noPermission");
				List unknowns = (List) exceptionGadgets.get("UnknownResource");
                // A missing permission takes precedence over an unknown resource, and neither case
                // gets an engine.
                if (noPerm.size() > 0 && noPerm.contains(gId)) {
                    gadgetVf.setAttribute("noPermission", gId);
                } else if (unknowns.size() > 0 && unknowns.contains(gId)) {
                    gadgetVf.setAttribute("UnknownResource", gId);
                } else {
                    WebReport wr = (WebReport) reports.get(gId);
                    // A gadget with no loaded report keeps the error from parsing, or a generic
                    // invalid-LC error if there is none. It then skips engine creation.
                    if (wr == null) {
                        WRException exc = (WRException) exceptions.get(gId);
                        if (exc == null)
                            exc = new WRException(16711681, "Invalid LC, its id is " + gId);
                        gadgetVf.setAttribute("exception", exc);
                        continue;
                    }

                    CatalogKeyImpl catalogID = (CatalogKeyImpl) wr.getCatalogID();
                    wr.setCatVF(proc.getFile("catalog/" + catalogID.getID().toString()).getPath());
				Map rtParams = new HashMap();
				ResourceDef nlsDef = g.getLCRes();
                    UserInfo user = E.getUserInfo();
                    String realPath = null;
                    // A resource flagged as a real path is used as is; any other path is resolved
                    // for the current user.
                    if (nlsDef.isRealPath())
                        realPath = nlsDef.getFullPath();
                    else
                        realPath = ResourceKit.getRealPath(nlsDef.getPath(), user);
				// The gadget-level key extends the dashboard-level key appID/productID, which
				// createLCSetEngine uses, with the gadget id.
				String nlsKey = E.getAppID() + "/" + E.getProductID() + "/" + gId;
                    NLSEngineImpl nlsEngine = NLSKit.getNLSEngine(user, proc, nlsKey, realPath, wr.getReportInfo().getCatalogResourceDef().getRealPath());
                    nlsEngine.setWebReport(wr);
                    lce = LCEngineFactory.createLCEngine(wr, ctx, lcse, nlsEngine, gId, g.getConfig(), allStart, E.getUserInfo(),
                            rtParams);
				// createLCEngine may fill rtParams, but only its "pvr" entry is copied onto the
				// gadget directory.
				if (rtParams.get("pvr") != null)
                        gadgetVf.setAttribute("pvr", rtParams.get("pvr"));
				LCEngineFactory.registerInteractiveReportTask(lce, dash, g, E.getPID(), productID, gId);
				// The engine is reachable two ways: through the set engine by gadget id, and
				// through the gadget directory's "engine" attribute.
				lcse.putLCEngine(gId, lce);
                    gadgetVf.setAttribute("engine", lce);
                    acl = ApplyCubeListenerImpl.newInstance(wr.getCatalogRKey(), wr.getReportInfo().getReportName(), 2,
					        dash.getResourceDef().getPath(), E.getUserInfo().getUserID());
                    gadgetVf.setAttribute("cubeListener", acl);
                    lce.setApplyCubeListener(acl);
					String auditorTaskId = (String) setVF.getAttribute("auditorTaskID");
					// When the product directory carries an auditor task id, each resource
					// gadget's catalog path is added to that task.
					if (auditorTaskId != null) {
						HttpUtil.getHttpRptServer().getTaskAuditor().addTaskCatalog(auditorTaskId, catalogID.getPath());
					}
                }
            } else if (g.isObjGadget()) {
                LCDef lcDef = g.getLCDef();
                // Only URL-frame object gadgets get an engine. Other object gadgets get none.
                if (lcDef instanceof URLFrameLCDef) {
                    lce = LCEngineFactory.createURLFrameLCEngine((URLFrameLCDef) lcDef, ctx, lcse, gId, g.getConfig(),
					        allStart, E.getUserInfo());
                    lcse.putLCEngine(gId, lce);
                    gadgetVf.setAttribute("engine", lce);
                }
            }
        }

		resultObj = new ResultObjectImpl();
        resultObj.put("dsbid", productID);
		result = new ActionResultImpl(resultObj);
		return result;
	}

	/**
	 * Creates the set engine with a fresh unique session id and the dashboard id. It stores the
	 * engine as "lcse" on the product directory right away, which makes later runs return early.
	 * It then sets the dashboard's shared parameters and obtains the dashboard-level NLS engine
	 * under the key appID/productID. The elapsed milliseconds are logged.
	 */
	private LCSetEngineImpl createLCSetEngine(VFile setVF) {
		long s = System.currentTimeMillis();

        Dashboard dash = (Dashboard) setVF.getAttribute("dsbObject");
		UserInfo user = E.getUserInfo();

		LCSetEngineImpl lcse = new LCSetEngineImpl(ctx, user);
		lcse.setSessionId(Tools.getUniqueID().toString());
		lcse.setSetId(dash.getId());
		setVF.setAttribute("lcse", lcse);

        List params = TemplateKit.array2ListGroupParams(dash.getShared());
		lcse.setSharedParameter(params);
		String nlsKey = E.getAppID() + "/" + E.getProductID();
        String dsbRealPath = dash.getResourceDef().getRealPath();
        NLSKit.getNLSEngine(user, proc, nlsKey, dsbRealPath, null);

        // The run loop resolves "catalog" and "catalog/<id>" under proc, so the directory is
        // created here when it does not exist yet.
        if (proc.getFile("catalog") == null)
            new MemvDir(proc, "catalog");

		long e = System.currentTimeMillis();
        Logger.logT("Create LCSet engine cost=" + (e - s));

		return lcse;
	}

}
