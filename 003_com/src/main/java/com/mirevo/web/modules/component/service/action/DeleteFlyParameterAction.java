/*
 * Deletes one or more on-the-fly parameters whose names arrive as a JSON array in jrd_objdef. A
 * WizardEngine deletes them one at a time through DataKit, in a business scope built with no data
 * source, query or business path. A StudioEngine removes the whole list in one engine call for the
 * current report sheet and then refreshes the report status. Failures are logged and returned as
 * error results, and only success refreshes the page's dynamic resources.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.webreport.service.StudioEngine;
import com.mirevo.web.modules.webreport.service.WizardEngine;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.JMap;
import com.mirevo.web.util.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import jet.report.onTheFlyFormula.Scope;
import jet.reportset.JetRptReport;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.structurengine.api.StructureJetEngine;
import jet.universe.JetUUniverse;

public class DeleteFlyParameterAction extends AbstractAction {

    @Override
    public ActionResultImpl _doAction(ActionParameter param) {
        JMap requestParameters = param.getAllParameters();

        String objDef = requestParameters.getProperty("jrd_objdef");
        JSONArray objDefArray = new JSONArray(objDef);
        List<String> paramNameList = new ArrayList<String>();
        // Each array entry is read with optString, so the name list keeps the array order.
        for (int i = 0, size = objDefArray.length(); i < size; i++) {
            paramNameList.add(objDefArray.optString(i));
        }

        AbStructuredEngine engine = super.getStructuredEngine();
        WebReport webReport = engine.getWebReport();

        JetUUniverse universe = webReport.getCatalog();
        JetRptReport jetRptReport = webReport.getJetRptSet().getCurReport();

        String dsName = null;
        String queryName = null;
        String businessPath = null;
        int dataSourceType = 2;

        Scope businessScope = DataKit.buildBusinessScope(universe, jetRptReport, dsName, queryName, businessPath, dataSourceType);

        boolean isRemoved = false;

        try {
            if (engine instanceof WizardEngine) {
                // Delete dynamic parameters for wizard mode.
                for (String paramName : paramNameList) {
                    // Each call overwrites isRemoved, so the check below sees only the result for
                    // the last name; an empty list leaves it false and produces the failure
                    // result.
                    isRemoved = DataKit.deleteDynamicParameter(businessScope, paramName, ((WizardEngine)engine).getUserName());
                }
            } else {
                // Any engine that is not a WizardEngine must be a StudioEngine, or this cast
                // throws ClassCastException.
                StudioEngine studioEngine = (StudioEngine) engine;

                // Delete dynamic parameters for studio mode.
                try {
                    // The whole name list is removed in a single call, keyed by the current report
                    // sheet.
                    studioEngine.getJetEngine().removeFlyParameter(super.getStructuredEngine().getCurrentReportSheet(), paramNameList);
                    isRemoved = true;
                    this.getCurrentStatus();
                } catch (JRScheduleException e) {
                    WRException wre = new WRException(327682, e);
                    Logger.logE(wre);
                    return new ActionResultImpl(wre);
                }
            }

            // A false result from the wizard deletes becomes error 16711681.
            if (!isRemoved) {
                WRException wre = new WRException(16711681, "Delete dynamaic parameter failed.");
                Logger.logE(wre);
                return new ActionResultImpl(wre);
            }
        } catch (WRException e) {
            Logger.logE(e);
            return new ActionResultImpl(e);
        }

        // Force an update of the current page's dynamic resources after the delete.
        engine.getWebReport().updateDynamicResource();

        return new ActionResultImpl();
    }

    @Override
    protected void getCurrentStatus() {
        AbStructuredEngine structuredEngine = super.getStructuredEngine();
        WebReport webReport = structuredEngine.getWebReport();
        ReportInfoImpl reportInfoImpl = webReport.getReportInfo();
        StructureJetEngine jetEngine = structuredEngine.getJetEngine();

        reportInfoImpl.setIsDirtyReport(true);
        reportInfoImpl.setCanUndo(jetEngine.canUndo());
        reportInfoImpl.setCanRedo(jetEngine.canRedo());
    }
}
