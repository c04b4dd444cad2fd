/*
 * Runs undo, redo or refresh on the structured jet engine, as chosen by the numeric request
 * parameter jrd_sim_op, and returns the converted engine result. Before a refresh, the buffered
 * parameters are reset with the current time and the engine's locale. The chosen operation is kept
 * in a field that getCurrentStatus reads, so current status is gathered only after undo or redo.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.JMap;

import java.sql.Timestamp;
import java.util.Collection;

import jet.rptservice.api.SRptSetActionResult;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.structurengine.api.StructureJetEngine;

public class BrowserSimpleAction extends AbstractAction {
    /**
     * Each _doAction call overwrites this field, and it holds 0 until the first call.
     */
    private int operation;

    public ActionResultImpl _doAction(ActionParameter actionParameter) {
        JMap requestJMap = actionParameter.getAllParameters();
        // A missing or non-numeric jrd_sim_op makes parseInt throw NumberFormatException.
        operation = Integer.parseInt((String) requestJMap.get("jrd_sim_op"));

        AbStructuredEngine structuredEngine = this.getStructuredEngine();
        StructureJetEngine engine = structuredEngine.getJetEngine();
        SRptSetActionResult jrptResult = null;

        try {
            switch (operation) {
                case 0:
                    jrptResult = engine.undo();
                    break;
                case 1:
                    jrptResult = engine.redo();
                    break;
                case 2:
                    // One timestamp is taken so that every buffered parameter is reset against the
                    // same moment.
                    Timestamp currnetTS = new Timestamp(System.currentTimeMillis());
                    Collection paramList = structuredEngine.getParamBuf().values();
                    TemplateKit.resetParams(paramList, structuredEngine.getLocale(), currnetTS);

                    jrptResult = engine.refresh();

                    break;
            }
        } catch (JRScheduleException e) {
            WRException wre = new WRException(327682, e);
            Logger.logE(wre);
            return new ActionResultImpl(wre);
        }

        // The result is null for an operation outside 0 to 2 or when the engine returns null; an
        // empty ActionResultImpl is sent back then.
        if (jrptResult == null) {
            if (Logger.T) Logger.logT("After StructureJetEngine.doAction::\n\tSReportActionResult is null.");
            return new ActionResultImpl();
        } else {
            return extractActionResult(jrptResult, structuredEngine.getWebReport());
        }
    }

    @Override
    protected void getCurrentStatus() {
        // Refresh and unknown operations skip the base status step.
        if(operation == 0 || operation == 1) {
            super.getCurrentStatus();
        }
    }
}
