/*
 * Deletes an on-the-fly measure described by a JSON definition, choosing the removal path by
 * engine type. A WizardEngine deletes it through DataKit within a business scope built from the
 * measure's data source, query and business path, on behalf of the engine's user. Any other engine
 * removes a fly resource keyed by the data source, query, business path and current report sheet
 * through the report engine, then updates report status. Failures are logged and returned as error
 * results, and only success refreshes the page's dynamic resources.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.MeasureDef;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.component.service.util.FlyResourceScopeImpl;
import com.mirevo.web.modules.webreport.service.WizardEngine;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.JMap;
import com.mirevo.web.util.json.JSONException;

import jet.report.onTheFlyFormula.Scope;
import jet.reportset.JetRptReport;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.structurengine.api.StructureJetEngine;
import jet.universe.JetUUniverse;

public class DeleteFlyMeasureAction extends AbstractAction {

    @Override
    public ActionResultImpl _doAction(ActionParameter param) {
        JMap requestParameters = param.getAllParameters();

        String objDef = requestParameters.getProperty("jrd_objdef");
        MeasureDef measureDef = null;

        try {
            measureDef = MeasureDef.parse(objDef);
        } catch (JSONException e) {
            // An unparsable jrd_objdef stops the action with error 196610 before the engine is
            // consulted.
            WRException we = new WRException(196610, e);
            Logger.logE(we);
            return new ActionResultImpl(we);
        }

        AbStructuredEngine engine = this.getStructuredEngine();
        WebReport webReport = engine.getWebReport();

        JetUUniverse universe = webReport.getCatalog();
        JetRptReport jetRptReport = webReport.getJetRptSet().getCurReport();

        String dsName = measureDef.getDataSourceName();
        String queryName = measureDef.getQueryName();
        String businessPath = measureDef.getBusinessName();
        int dataSourceType = measureDef.getDataSourceType();
        String reportName = webReport.getCurrentReportSheet();

        // The scope binds the measure's data source, query and business path to the current
        // catalog and report for the wizard delete below.
        Scope businessScope = DataKit.buildBusinessScope(universe, jetRptReport, dsName, queryName, businessPath, dataSourceType);

        try {
            boolean isRemoved = false;
            if (engine instanceof WizardEngine) {
                // Delete dynamic measure for wizard mode.
                isRemoved = DataKit.deleteDynamicMeasure(businessScope, measureDef.getInstName(), engine.getUserName());
            } else {
                // Delete dynamic measure for studio mode.
                FlyResourceScopeImpl flyResourceScope = new FlyResourceScopeImpl(dsName, queryName, DataKit.getFlyResourceKey(dsName, queryName, businessPath), reportName, dataSourceType);
                try {
                    // The fly resource scope identifies the measure by data source, query, a
                    // derived resource key, report sheet and data source type.
                    engine.getJetEngine().removeFlyResource(flyResourceScope, measureDef.getInstName());
                    isRemoved = true;
                    // Status is updated only after the removal returns normally, so a failed
                    // removal leaves the dirty flag and undo state as they were.
                    this.getCurrentStatus(engine);
                } catch (JRScheduleException e) {
                    WRException wre = new WRException(327682, e);
                    Logger.logE(wre);
                    return new ActionResultImpl(wre);
                }
            }

            // A false result from the wizard delete is turned into error 16711681.
            if (!isRemoved) {
                WRException wre = new WRException(16711681, "Delete dynamaic measure is failed.");
                Logger.logE(wre);
                return new ActionResultImpl(wre);
            }
        } catch (WRException e) {
            // A WRException from anywhere in the block is logged and returned rather than
            // rethrown.
            Logger.logE(e);
            return new ActionResultImpl(e);
        }

        // Force an update of the current page's dynamic resources after the delete.
        engine.getWebReport().updateDynamicResource();

        return new ActionResultImpl();
    }

    /**
     * Sets the dirty flag on the report info and mirrors the engine's undo and redo availability;
     * only the studio branch calls it.
     */
    protected void getCurrentStatus(AbStructuredEngine structuredEngine) {
        WebReport webReport = structuredEngine.getWebReport();
        ReportInfoImpl reportInfoImpl = webReport.getReportInfo();
        StructureJetEngine jetEngine = structuredEngine.getJetEngine();

        reportInfoImpl.setIsDirtyReport(true);
        reportInfoImpl.setCanUndo(jetEngine.canUndo());
        reportInfoImpl.setCanRedo(jetEngine.canRedo());
    }
}
