/*
 * _doAction parses both resource definitions, builds the report info, NLS engine, web report and
 * StudioEngine, records the new report set in the relation table and the environment E, then runs
 * RunReportAction in-process through runReport. The steps depend on order: the engine is stored
 * under the report set directory and its parameter engine initialised before the run, and the
 * interactive task is registered only after the run returns. runReport briefly renames the shared
 * action parameter so the module's factory builds RunReportAction against the same E.
 */
package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionParameterImpl;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.modules.component.service.NLSEngineImpl;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.NLSKit;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.modules.webreport.service.StudioEngine;
import com.mirevo.web.service.action.AbstractAction0;
import com.mirevo.web.util.JMap;
import com.mirevo.web.util.RelationTable;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONException;

import java.util.Properties;

import jet.server.crd.ApplyCubeListenerImpl;

/**
 * Opens a saved report (jrd_report) on its catalog (jrd_catalog) in the studio: the report set
 * gets a fresh ID and a StudioEngine, as CreateReportAction does for a new report, and is then run
 * by RunReportAction.
 */
public final class OpenReportAction extends AbstractAction0 {

    public ActionResultImpl _doAction(ActionParameter param) throws WRException {
        JMap paramMap = param.getAllParameters();
        UserInfo userInfo = (UserInfo) param.getRequestParameter("jrd_userinfo");
        String catalogDefJson = (String) param.getRequestParameter("jrd_catalog");
        String reportDefJson = (String) param.getRequestParameter("jrd_report");
        if (reportDefJson == null) {
            throw new WRException(524293, "The jrd_report can not be null.");
        }
        ResourceDef catalogDef;
        ResourceDef reportDef;
        try {
            catalogDef = ResourceDef.parse(catalogDefJson);
        } catch (JSONException e) {
            // Both parse failures use code 196610 and carry the raw JSON, so only the message
            // tells which definition was bad.
            throw new WRException(196610, e, "Can not parse JSON \r\n" + catalogDefJson);
        }
        try {
            reportDef = ResourceDef.parse(reportDefJson);
        } catch (JSONException e) {
            throw new WRException(196610, e, "Can not parse JSON \r\n" + reportDefJson);
        }

        // Set before createReportInfo and the NLS lookup, both of which receive this userInfo.
        userInfo.setProperty("jrs.catalog", catalogDef.getFullPath());

        // A fresh ID per call: opening one report twice gives two independent report sets.
        String rptsetID = Tools.getUniqueID().toString();
        ReportInfoImpl reportInfo = ResourceKit.createReportInfo(userInfo, reportDef, catalogDef);
        String productID = "webreport";
        // E.g. app ID A and report set ID 42 give A/webreport/42.
        String objectID = E.getAppID() + "/" + productID + "/" + rptsetID;
        NLSEngineImpl nlsEngine = NLSKit.getNLSEngine(userInfo, proc, objectID, reportInfo.getReportsResourceDef().getRealPath(),
                reportInfo.getCatalogResourceDef().getRealPath());
        WebReport webReport = ResourceKit.createWebReport(reportInfo);
        StudioEngine engine = new StudioEngine(webReport);

        engine.setUserInfo(userInfo);
        // The NLS engine is set after buildEngineEnv and also given the web report, so engine and
        // report use the same one.
        engine.buildEngineEnv(reportInfo, paramMap);
        engine.setNLSEngine(nlsEngine);
        nlsEngine.setWebReport(webReport);
        engine.setApplyCubeListener(ApplyCubeListenerImpl.newInstance(webReport.getCatalogRKey(),
                reportInfo.getReportName(), 1, null, userInfo.getUserID()));

        RelationTable rt = webReport.getRelationTable();
        Properties props = new Properties();
        props.put("relation", "main");
        props.put("rptsetName", reportInfo.getReportName());
        props.put("reportName", reportInfo.getCurrentSheetName());
        // A null first argument makes this set the top entry; the properties mark it main and name
        // the set and its current sheet.
        rt.addRelation(null, Tools.parseID(rptsetID), props);

        // Optional; when present and parseable it is attached to reportInfo, where RunReportAction
        // reads it for the first parameter values.
        String parameter$ = (String) param.getRequestParameter("jrd_param$");
        if (parameter$ != null) {
            try {
                reportInfo.putAttachedObject("jrd_param$", KVMapDef.parse(parameter$));
            } catch (JSONException e) {
                // ignore, as CreateReportAction does
            }
        }

        CatalogKey catalogKey = webReport.getCatalogID();
        webReport.setOpenSheets(reportInfo.getAllSheetsName());
        // IDs are recorded on E before the engine gets them, and both use the web report's current
        // sheet after all sheets are marked open.
        E.setJRIDs(productID, rptsetID, webReport.getCurrentReportSheet(), catalogKey);
        engine.setJRIDs(E.getPID(), E.getAppID(), productID, rptsetID);
        // Must happen before runReport, since RunReportAction works on the engine registered for
        // the report set.
        E.getRptsetDir().setAttribute("engine", engine);
        engine.initParameterEngine();

        ActionResultImpl result = runReport();
        // Reached only when runReport returns; any exception from the run skips the registration.
        engine.registerInteractiveReportTask();
        // The run's result is reused, but its IDs and PID are set again from this action's values.
        result.setJRIDs(productID, rptsetID, webReport.getCurrentReportSheet());
        result.setPID(E.getPID());
        return result;
    }

    // Runs RunReportAction on the engine just registered, as WRunReportAction.execute does.
    private ActionResultImpl runReport() {
        // The same parameter object is renamed so the factory builds RunReportAction for this E;
        // the finally block restores the name even when the run fails.
        ActionParameterImpl ap = (ActionParameterImpl) E.getActionParameter();
        ap.setActionName("RunReportAction");
        try {
            ctx.getActionFactory(E.getModuleName()).createAction(E).doAction();
            // The nested action leaves its result in E, which is read back here.
            return (ActionResultImpl) E.getResult();
        } catch (WRException e) {
            // WRException passes unchanged; any other Throwable, errors included, is wrapped with
            // code 16711681.
            throw e;
        } catch (Throwable e) {
            throw new WRException(16711681, e);
        } finally {
            ap.setActionName("OpenReportAction");
        }
    }
}
