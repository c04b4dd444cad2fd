/*
 * No state of its own: the engine comes from getStructuredEngine, the web report and report info
 * from that engine, and the IDs from E. The result is a new ActionResultImpl over the report info
 * the web report holds.
 */
package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.ParameterEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.service.action.AbstractAction0;

import java.sql.Timestamp;

/**
 * Runs the report of the current report set on the engine registered for it (a StudioEngine set
 * up by WRunReportAction or OpenReportAction): the parameters get their values, the jet engine is
 * built over the report, and the web report is synchronized with it. The steps are those of
 * component OpenDetailReportAction.
 */
public class RunReportAction extends AbstractAction0 {

    public ActionResultImpl _doAction(ActionParameter param) throws WRException {
        AbStructuredEngine engine = getStructuredEngine();
        WebReport webReport = engine.getWebReport();
        ReportInfoImpl reportInfo = webReport.getReportInfo();

        // The values given when the report was created or opened (jrd_param$), else none.
        KVMapDef values = (KVMapDef) reportInfo.getAttachedObject("jrd_param$");
        ParameterEngine pe = engine.getParameterEngine();
        // A missing attachment gives an empty KVMapDef; the timestamp is taken once, so all
        // parameters set in this call share one current time.
        pe.initParameters(values == null ? new KVMapDef() : values, new Timestamp(System.currentTimeMillis()));

        engine.initJetEngine();
        webReport.setNLS(engine.getNLSParam());
        webReport.syncWebRptSet();
        engine.updateReportInfo();

        ActionResultImpl result = new ActionResultImpl(reportInfo);
        // When called through OpenReportAction, E holds the IDs that action stored with setJRIDs
        // just before.
        result.setJRIDs(E.getProductID(), E.getRptsetID(), webReport.getCurrentReportSheet());
        return result;
    }
}
