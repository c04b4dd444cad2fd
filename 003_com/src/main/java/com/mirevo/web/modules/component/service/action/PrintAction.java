/*
 * Handles a print request for the current report set. It parses the export definition sent in
 * jrd_objdef and builds a fresh engine bound to the web report's catalog and report set. It runs
 * the report, then calls the engine's print with the method, job name, printer and print
 * attributes taken from that definition. This object is also passed to the engine as its print
 * listener, so printStart and printEnd share the start-time field. Each stage writes a "B" trace
 * line before it and an "A" line after it with the elapsed milliseconds, and the engine is exited
 * in a finally block once the print call returns or throws.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ExportDef;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.ExportKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONException;

import java.util.Vector;

import jet.ReportEnv;
import jet.bean.ExportInfo;
import jet.bean.JREngine;
import jet.export.print.JReportPrintListener;
import jet.export.print.NoSuchPrintAttributeException;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUUniverse;

public final class PrintAction extends AbstractAction implements JReportPrintListener {

    /**
     * Written by printStart and read by printEnd to compute the print's duration; if printEnd
     * arrives without printStart, the cost is measured from the default value 0.
     */
    private long printStartTime;
    
    @Override
    public ActionResultImpl _doAction(ActionParameter param) {
        // One builder is reused for every trace line; each stage clears it with delete(0, length)
        // before appending, so a message never carries text left over from the previous line.
        StringBuilder sb = new StringBuilder();
        JREngine jrEngine = null;
        String objDef = (String) param.getRequestParameter("jrd_objdef");
        ExportDef exportDef;
        try {
            // A malformed jrd_objdef stops the action here: the JSON error is wrapped, logged and
            // returned as the result before any engine is created.
            exportDef = ExportDef.parse(objDef);
        } catch (JSONException exp1) {
            WRException exp = new WRException(196610, exp1);
            Logger.logE(exp);
            return new ActionResultImpl(exp);
        }
        WebReport webReport = getStructuredEngine().getWebReport();
        JetRptReportSet jetRptSet = webReport.getJetRptSet();
        // startTime is reset before each stage so that each "A" line's cost covers only that
        // stage; e.g. engine creation starting at 1000 ms and ending at 1040 ms logs cost=40.
        long startTime = System.currentTimeMillis();
        sb.delete(0, sb.length());
        Logger.logT(sb.append("B").
                   append('-').
                   append('*').
                   append('-').
                   append("NewEngineBean").
                   append(" channel=").
                   append(E.getRptsetID()));

        // A new engine is built for each request, which is why the finally block below calls
        // exit() on it.
        jrEngine = createEngine(webReport.getCatalog(), jetRptSet);
        sb.delete(0, sb.length());
        Logger.logT(sb.append("A").
                   append('-').
                   append('*').
                   append('-').
                   append("NewEngineBean").
                   append(" channel=").
                   append(E.getRptsetID()).
                   append(" engine=").
                   append(jrEngine).
                   append(" cost=").
                   append(System.currentTimeMillis() - startTime));
        
        startTime = System.currentTimeMillis();
        sb.delete(0, sb.length());
        Logger.logT(sb.append("B").
                   append('-').
                   append('*').
                   append('-').
                   append("EngineBeanRunReport").
                   append(" channel=").
                   append(E.getRptsetID()).
                   append(" engine=").
                   append(jrEngine));
        
        //set style group
        String styleGroup = exportDef.getStyleGroup();
        // The style group is applied only when it has non-blank text and is not NONE, compared
        // ignoring case; e.g. "Blue" becomes "Blue<CSS>", while null, "  " or "none" leave it
        // unset.
        if (styleGroup != null && styleGroup.trim().length() > 0
                && !"NONE".equalsIgnoreCase(styleGroup)) {
            jrEngine.setStyleGroup(styleGroup + "<CSS>");
        }
        
        jrEngine.runReport(false);
        sb.delete(0, sb.length());
        Logger.logT(sb.append("A").
                   append('-').
                   append('*').
                   append('-').
                   append("EngineBeanRunReport").
                   append(" channel=").
                   append(E.getRptsetID()).
                   append(" engine=").
                   append(jrEngine).
                   append(" cost=").
                   append(System.currentTimeMillis() - startTime));
        
        startTime = System.currentTimeMillis();
        sb.delete(0, sb.length());
        Logger.logT(sb.append("B").
                   append('-').
                   append('*').
                   append('-').
                   append("EngineBeanPrintResult").
                   append(" channel=").
                   append(E.getRptsetID()).
                   append(" engine=").
                   append(jrEngine));
        
        // No file name is passed; the report id and view name come from the report set's current
        // report, so the print targets whichever report and view are current.
        ExportInfo expInfo = createExportInfo(null,
                jetRptSet.getCurReportId(),
                jetRptSet.getCurReport().getCurViewName());
        
        // A print error is logged and returned as the action result; on both the success and error
        // paths the finally block still exits the engine and writes the closing trace line.
        try {
            printReport(jrEngine, expInfo, exportDef);
        } catch (WRException ex) {
            Logger.logE(ex);
            return new ActionResultImpl(ex);
        } finally {
            jrEngine.exit();
            sb.delete(0, sb.length());
            Logger.logT(sb.append("A").
                    append('-').
                    append('*').
                    append('-').
                    append("EngineBeanPrintResult").
                    append(" channel=").
                    append(E.getRptsetID()).
                    append(" engine=").
                    append(jrEngine).
                    append(" cost=").
                    append(System.currentTimeMillis() - startTime));
        }
        
        return new ActionResultImpl();
    }
    
    /**
     * Builds an engine from ReportEnv's uid and gp values plus a fixed key string, then attaches
     * the given catalog and report set so the run uses the same data as the web report.
     */
    private JREngine createEngine(JetUUniverse universe, JetRptReportSet rptset) {
        JREngine engine =
                new JREngine(ReportEnv.getuid(), ReportEnv.gp(),
                "ENGINE_KEY_PLACEHOLDER");
        
        engine.setUnvAndRptSet(universe, rptset);
        
        return engine;
    }
    
    private ExportInfo createExportInfo(String realname, String reportName,
            String viewName) {
        ExportInfo expInfo = new ExportInfo();
        expInfo.setFileName(realname);
        expInfo.setReportName(reportName);
        expInfo.setViewName(viewName);
        
        return expInfo;
    }
    
    /**
     * Reads method, job_name and printer from the export definition and builds the attribute
     * vector from it. It then calls the engine's print with no data container, the all and
     * single-image flags false, no URL, and this action as listener. An unknown print attribute
     * becomes a WRException; otherwise the method returns true.
     */
    private boolean printReport(JREngine jrEngine, ExportInfo expInfo,
            ExportDef exportDef) throws WRException {
        boolean result = true;
        Object dc = null;
        boolean all = false;
        boolean isSingleImgs = false;
        String url = null;
        
        int printMethod = exportDef.get("method").intValue();
        String jobName = exportDef.get("job_name").stringValue();
        
        Vector pv = ExportKit.buildPrintParameter(exportDef);
        
        String printerName = exportDef.get("printer").stringValue();
        
        try {
            jrEngine.printReport(expInfo, dc, all, url, isSingleImgs,
                    this, printMethod, jobName, pv, printerName);
        } catch (NoSuchPrintAttributeException ex) { 
            throw new WRException(327690, ex);
        }
        
        return result;
    }
    
    /**
     * Listener callback invoked by the engine: stores the start time and logs the start at info
     * level.
     */
    public void printStart() {
        this.printStartTime = System.currentTimeMillis();
        Logger.logI("A" + '-' + '*' + '-' + "printStart" + " channel="
                + E.getRptsetID());
    }
    
    /**
     * Logs the end of printing with cost equal to the milliseconds since printStartTime was
     * stored.
     */
    public void printEnd() {
        Logger.logI("A" + '-' + '*' + '-' + "printEnd" + " channel="
                + E.getRptsetID() + " cost="
                + (System.currentTimeMillis() - this.printStartTime));
    }
}
