/*
 * Opens a drill-down detail report from one component of the report currently shown, and returns
 * the target definition together with the IDs of the new report set. It reads the target
 * description from the request, builds a new report set under a fresh ID from the parent's detail
 * definition, and feeds it the detail rows that the parent engine returns for the selected row or
 * cells. The new report is driven by its own StudioEngine. When the target is 2 (saved as a new
 * report), the engine is stored in the product directory and linked to the parent set. Otherwise
 * it goes under a session directory named after the terminal ID.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.DataSourceDef;
import com.mirevo.web.beans.JCollection;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.create.DetailDef;
import com.mirevo.web.beans.create.TargetDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.NLSEngineImpl;
import com.mirevo.web.modules.component.service.ParameterEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.GoToDetailInfo;
import com.mirevo.web.modules.component.service.util.NLSKit;
import com.mirevo.web.modules.component.service.util.ParamDescShareProviderImpl;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.modules.webreport.service.StudioEngine;
import com.mirevo.web.service.ActionEnvImpl;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.JMap;
import com.mirevo.web.util.RelationTable;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.VFile;
import com.mirevo.web.vfs.VFileFilter;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.report.JetRptObject;
import jet.rptservice.api.ResultSetProvidor;
import jet.rptservice.structurengine.api.StructureJetEngine;
import jet.server.crd.ApplyCubeListenerImpl;

public class OpenDetailReportAction extends AbstractAction {

    public ActionResultImpl _doAction(ActionParameter parameter) throws WRException {
        TargetDef targetDef = null;
        // The target may arrive as a parsed JSON object, as its JSON text, or as a TargetDef
        // instance that is used as is.
        Object obj = parameter.getRequestParameter("jrd_objdef");
        try {
	        if (obj instanceof JSONObject) {
	            targetDef = TargetDef.parse((JSONObject) obj);
	        } else if (obj instanceof String) {
	            targetDef = TargetDef.parse((String) obj);
	        } else {
                targetDef = (TargetDef) obj;
	        }
        } catch (JSONException e) {
            // A malformed JSON target is logged and returned as an error result instead of being
            // thrown.
            WRException wre = new WRException(196610, e);
            Logger.logE(wre);
            return new ActionResultImpl(wre);
        }

        UserInfo userInfo = E.getUserInfo();
        // rptsetId is the parent set's ID, while rptsetID below is the new drill set's ID; the two
        // names differ only in case.
        String rptsetId = E.getRptsetID();           //this is WebReportSet ID
        String pid = E.getProductID();

        ID drillID = Tools.getUniqueID();       //first, create a new report set ID for drill report
        String rptsetID = drillID.toString();

        AbStructuredEngine ase = super.getStructuredEngine();
        //used to determined which component to gotoDetail.
        String parentCompInst = (String)parameter.getRequestParameter("jrd_comp");

        WebReport webReport = ase.getWebReport();
        ReportInfoImpl reportInfo = webReport.getReportInfo();
        // jrd_comp names the component instance in the current sheet; its detail definition drives
        // everything that follows.
        JetRptObject parentComp = (JetRptObject)webReport.getJetRptSet().getCurReport().nameToObject(parentCompInst);

        // Stays null here and is passed to NLSKit as null.
        String userCatalogPath = null;
        ResourceDef resDef = reportInfo.getCatalogResourceDef();
        String catalogPath = resDef.getRealPath();

        //initialize DetailDef for NLSEngine.
        TemplateKit.setUser(userInfo);
	    DetailDef dDef = TemplateKit.getDetailDef(reportInfo, parentComp, targetDef);

	    // The resolved target type is written back into targetDef, so every later getTarget()
	    // check sees the resolved value, not the requested one.
	    int target = TemplateKit.getTargetType(dDef.getTarget(), userInfo);
        targetDef.setTarget(target);
	    
        String relPath = E.getAppID() + "/webreport/" + rptsetID;
        // For target 2 the session directory stays proc; for any other target it becomes the proc
        // subdirectory named after the terminal ID.
        VFile sessionDir = proc;

        //judge whether the Detail Report will be saved or not.
        //target == 2 : save as new Report.
        if (targetDef.getTarget() != 2) {
            sessionDir = vfs.getProc().getFile(targetDef.getTermialID().toString());
        }

        NLSEngineImpl ne = NLSKit.getNLSEngine(userInfo, sessionDir, relPath, userCatalogPath, catalogPath);

        ReportInfoImpl drillReportInfo = createDetailReportInfo(webReport, dDef);
        WebReport dtlRpt = ResourceKit.createWebReport(drillReportInfo);
        
        String[] rptNames = drillReportInfo.getAllSheetsName();
        // Opens every sheet of the detail set, not only the current one.
        dtlRpt.setOpenSheets(rptNames);
        ne.setWebReport(dtlRpt);

        //make drill rptsetID.
        drillReportInfo.setRptsetId(rptsetID);

        // The parent's current sheet name is passed as the report-set argument of the detail
        // lookup.
        ResultSetProvidor rsp = getDetailResultProvider(webReport.getCurrentReportSheet(), parentComp, targetDef);
        String name = "jrd_jdbc_rstprovider_";
        // The data source of type 7 and the provider object share the name jrd_jdbc_rstprovider_,
        // which links the declared source to the rows put into the parameters below.
        DataSourceDef ds = new DataSourceDef("", name, 7);
        JCollection dsj = new JCollection();
        dsj.add(ds);
        JMap param = parameter.getAllParameters();
        param.put("jrd_datasources", dsj.toString());
        param.put(name, rsp);

        StudioEngine se = createStudioEngine(dtlRpt, param);
        se.setNLSEngine(ne);
        se.setUserInfo(userInfo);

        String sheetName = dtlRpt.getCurrentReportSheet();
        CatalogKey ckey = dtlRpt.getCatalogID();

        //custom report name.
        if (target == 5) {
            targetDef.setCustomizedTarget(dDef.getCustomizedTarget());
        }

        //add the generated jri should be add to RelationTable for calculating
        //Catalog critical and Catalog usage.

        RelationTable rt = dtlRpt.getRelationTable();
        // For target 2, the new set is added to the parent's relation table as a "detail" of the
        // parent ID, the link paths of both reports are refreshed, and the detail report then
        // shares that parent table. Otherwise the set is registered as "main" with no parent in
        // its own table.
        if (targetDef.getTarget() == 2) {
            Properties prop = new Properties();
            prop.put("relation", "detail");
            prop.put("rptsetName", drillReportInfo.getDisplayName());
            prop.put("reportName", drillReportInfo.getCurrentSheetName());
            ID id = Tools.parseID(rptsetId);
            ID did = drillID;
            //parse the update relation with previous report.
            RelationTable parentRT = webReport.getRelationTable();
            super.addRelation(parentRT, id, did, prop);
            //call updateLinkPath to update the relationship of webreport.
            webReport.updateLinkPath(ase.getNLSEngine());
            dtlRpt.setRelationTable(parentRT);
            dtlRpt.updateLinkPath(ne);
        } else {
            Properties prop = new Properties();
            prop.put("relation", "main");
            prop.put("rptsetName", drillReportInfo.getDisplayName());
            prop.put("reportName", drillReportInfo.getCurrentSheetName());
            rt.addRelation(null, drillID, prop);
        }

        //create ApplyCubeListener.
        se.setApplyCubeListener(ApplyCubeListenerImpl.newInstance(
                webReport.getCatalogRKey(), webReport.getReportInfo().getReportName(),
                1, null, userInfo.getUserID()));

        // With no buffered parameters the engine is initialised from the parent engine alone.
        // Otherwise the buffered descriptions are shared under the parent's catalog ID.
        Collection parambuf = ase.getParamBuf().values();
        if (parambuf == null) {
            se.initParameterEngine(ase);
        } else {
            se.initParameterEngine(new ParamDescShareProviderImpl(webReport.getCatalogID(), parambuf), ase);
        }

        // Timings are only logged when Logger.T is set.
        long start = System.currentTimeMillis();
        ParameterEngine pe = se.getParameterEngine();
        Timestamp serverTime = new Timestamp(System.currentTimeMillis());
        // Parameter values start from an empty map, stamped with the current server time.
        pe.initParameters(new KVMapDef(), serverTime);
        if (Logger.T) {
            long end = System.currentTimeMillis() - start;
            Logger.logT("initParameters cost " + end);
        }

        // Away from target 2, a separate ActionEnvImpl for the detail engine is built and checked,
        // and the engine is stored as the "engine" attribute of that environment's report-set
        // directory.
        if (targetDef.getTarget() != 2) {
            se.setJRIDs(targetDef.getTermialID().toString(), E.getAppID(), "webreport", rptsetID);
            ActionEnvImpl detailEnv = new ActionEnvImpl(ctx, se.getpId(), parameter);
            detailEnv.checkEnv();
            detailEnv.setJRIDs("webreport", rptsetID, sheetName, ckey);
            detailEnv.getRptsetDir().setAttribute("engine", se);
        } else {
            se.setJRIDs(E.getPID(), E.getAppID(), "webreport", rptsetID);
            E.setJRIDs("webreport", rptsetID, sheetName, ckey);
            // Every product subdirectory except temp and catalog is flagged, so only the new set's
            // directory is marked active.
            List l = E.getProductDir().listFiles(
                    new VFileFilterImpl());
            int size = l.size();
            VFile tmp = null;
            for (int i = 0; i < size; i++) {
                tmp = (VFile)l.get(i);
                if (tmp.getName().equals(rptsetID)) {
                    tmp.setAttribute("__active__", true);
                } else {
                    tmp.setAttribute("__active__", false);
                }
            }
            E.getProductDir().getFile(rptsetID).setAttribute("engine", se);
        }
        
        // Runs after the engine IDs and the "engine" attribute are in place.
        se.initJetEngine();

        start = System.currentTimeMillis();
        dtlRpt.setNLS(se.getNLSParam());
        if (Logger.T) {
            long end = System.currentTimeMillis() - start;
            Logger.logT("getNLSParam cost " + end);
        }
        //update reportset status array, compile curflag & reportInfos.
        start = System.currentTimeMillis();
        dtlRpt.syncWebRptSet();
        if (Logger.T) {
            long end = System.currentTimeMillis() - start;
            Logger.logT("syncWebRptSet cost " + end);
        }

        //update detailreportset's catalog-usage-critical.
        dtlRpt.updateDCCritical(se);

        // result is the same object as targetDef. Its parameters are cleared only after
        // getDetailResultProvider has read cIndx and gPath from them, so that clearing must stay
        // below the lookup.
        TargetDef result = targetDef;
        result.setConditions(null);
        result.setParameters(null);
        result.setPrefs(null);

        start = System.currentTimeMillis();
        se.registerTask();
        if (Logger.T) {
            long end = System.currentTimeMillis() - start;
            Logger.logT("registerTask cost " + end);
        }

        ActionResultImpl actionResult = new ActionResultImpl(result);
        actionResult.setPID(se.getpId());
        // pid is the product ID read at the start, paired with the new drill set ID.
        actionResult.setJRIDs(pid, rptsetID, sheetName);

        return actionResult;
    }

    /**
     * Builds the detail set's info as a new "DetailReport" resource in the parent's catalog folder
     * with the parent's owner. It attaches a report set made from the parent catalog, the parent
     * set and the detail definition, and flags the info as a detail report.
     */
    private ReportInfoImpl createDetailReportInfo(WebReport webReport, DetailDef dDef) throws WRException {
        ReportInfoImpl reportInfo = webReport.getReportInfo();
        UserInfo owner = reportInfo.getOwner();
        ResourceDef folder = reportInfo.getCatalogResourceDef();

        ResourceDef rd = new ResourceDef("DetailReport", -1, false, 0);
        rd.setAttachedObject(TemplateKit.createDetailReportSet(
                webReport.getCatalog(), webReport.getJetRptSet(), dDef, reportInfo.getResourceMap()));
        ReportInfoImpl dri = ResourceKit.createReportInfo(owner, rd, folder);
        dri.setIsDetailReport(true);

        return dri;
    }

    private StudioEngine createStudioEngine(WebReport drillReport, JMap params) {
        StudioEngine se = new StudioEngine(drillReport);
        se.buildEngineEnv(drillReport.getReportInfo(), params);
        return se;
    }

    /**
     * Turns the user's selection into a GoToDetailInfo and asks the parent engine for the matching
     * detail rows. A row index in cIndx takes precedence over a cell path in gPath.
     */
    private ResultSetProvidor getDetailResultProvider(String rptSetId, JetRptObject parentComp, TargetDef fldef) throws WRException {

        JetRptObject matchedComp = TemplateKit.getMatchedParentComponent(parentComp, TemplateKit.DCs);
        KVMapDef params = fldef.getParameters();

        String rowIndx = (String)params.get("cIndx");
        String cellPath = (String)params.get("gPath");
        
        GoToDetailInfo dii = null;
        if (rowIndx != null) {
            // For example cIndx "3" selects row 3; a non-numeric value throws
            // NumberFormatException.
            dii = new GoToDetailInfo(Integer.parseInt(rowIndx));
        } else {
        	int[][] iPath = StringUtil.stringToIntArra(cellPath);
        	//if user does not select any cell before click "goto detail",
        	//gPath is ";"
        	boolean empty = ";".equals(cellPath.trim());
            // When gPath is ";" (no cell selected), empty is true and the parsed path carries no
            // cells.
            dii = new GoToDetailInfo(iPath, empty);
        }

        AbStructuredEngine se = super.getStructuredEngine();
        StructureJetEngine sje = se.getJetEngine();
        try {
            // The lookup uses the matched data component's instance name, not the clicked
            // component's, and maps data-source and stop-engine failures to distinct WRException
            // codes.
            return sje.getDetailResult(rptSetId, matchedComp.getInstName(), dii);
        } catch (DSException e) {
            throw new WRException(458753, e);
        } catch (JRStopEngineException e) {
            throw new WRException(327691, e);
        }
    }

    /**
     * Rejects the directories named temp or catalog in any letter case, so "Temp" is skipped and a
     * report-set ID directory is kept.
     */
    static class VFileFilterImpl implements VFileFilter {

        public boolean accept(VFile pathname) {
            boolean a = "temp".equalsIgnoreCase(pathname.getName());
            boolean b = "catalog".equalsIgnoreCase(pathname.getName());
            return !(a || b);
        }
    }
}
