/*
 * Returns the data bound to the body of the first report in the engine's report set, asking the
 * simple data-container adapter for one row at position 1. When there is no engine, or the engine
 * gives no model, the "data" result holds an empty string instead of a SimpleDataResult, so
 * callers must handle both shapes.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.beans.AdapterInfoImpl;
import com.mirevo.web.beans.SimpleDataResult;
import com.mirevo.web.modules.component.service.AbStructuredEngine;

import jet.dataservice.api.adapter.SimpleDCDataModel;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;

public class GetBodyBindDataAction extends GetDataAction {
    public boolean isRestricted() {
        return false;
    }

    protected ActionResult _doAction(ActionParameter actionparameter)
    {
        SimpleDCDataModel dataModel = null;
        AbStructuredEngine engine = getStructuredEngine();
        if(engine != null){
            JetRptReportSet reportSet = engine.getWebReport().getJetRptSet();
            // The first name from getAllReportsName is used rather than the current report, so the
            // report set must hold at least one report.
            JetRptReport report = reportSet.getReport(reportSet.getReports().getAllReportsName()[0]);
            String reportObjName = report.getIRptBody().getInstName();

            AdapterInfoImpl info = new AdapterInfoImpl("SimpleDCAdapter");
            // rowPos "1" and rowCnt "1" limit the model to a single row.
            info.setProperty("rowPos", "1");
            info.setProperty("rowCnt", "1");

            dataModel = engine.getSimpleDCDataModel(engine.getCurrentReportSheet(), reportObjName, info);
        }

        ResultObjectImpl returnObject = null;
        if(dataModel == null){
            returnObject = new ResultObjectImpl("data", "");
        }else{
            SimpleDataResult dataResult = new SimpleDataResult(dataModel);

            returnObject = new ResultObjectImpl("data", dataResult);
        }

        return new ActionResultImpl(returnObject);
    }

}
