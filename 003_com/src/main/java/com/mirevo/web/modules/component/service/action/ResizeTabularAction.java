/*
 * Resizes one cell of a tabular component on the current report sheet. The resize definition comes
 * from the jrd_objdef parameter, and the cell comes from the name in jrd_comp. The cell's parent
 * tabular is found next, and shouldResizeTabular picks one of two engine calls. If the cell
 * touches the tabular's last column or row in the changed direction, buildResizeSubActionParams
 * builds page-resize sub-actions from the pixel change. Otherwise a single component-resize table
 * is sent. Engine schedule failures come back as error results rather than thrown exceptions.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.Context;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ResizeDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.BuildCombineActionParameter;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.JMap;
import com.mirevo.web.util.json.JSONException;

import guitools.toolkit.Unit;

import java.util.Hashtable;
import java.util.List;

import jet.report.JetRptObject;
import jet.report.tabular.JetRptTabular;
import jet.report.tabular.JetRptTabularCell;
import jet.reportset.JetRptReport;
import jet.rptservice.api.IActionParameter;
import jet.rptservice.api.exception.JRScheduleException;

public class ResizeTabularAction extends AbstractAction {
    public ResizeTabularAction() {
    }

    public ActionResultImpl _doAction(ActionParameter actionParameter) throws WRException {
        ResizeDef resizeDef = null;
        JMap params = actionParameter.getAllParameters();

        try {
            // A malformed definition ends the action at once, and the error result carries the raw
            // jrd_objdef text.
            resizeDef = ResizeDef.parse(params.getProperty("jrd_objdef"));
        } catch (JSONException ex) {
            WRException wrex = new WRException(196610, params.getProperty("jrd_objdef"));
            Logger.logE(wrex);
            return new ActionResultImpl(wrex);
        }

        String componentName = (String) params.get("jrd_comp");
        AbStructuredEngine structuredEngine = this.getStructuredEngine();
        WebReport webReport = structuredEngine.getWebReport();
        JetRptReport jetRptReport = (JetRptReport) webReport.getJetRptSet().getCurReport();
        // Both casts require the named object to be a tabular cell whose parent is a tabular; any
        // other object type makes a cast throw ClassCastException.
        JetRptTabularCell jetRptTabularCell = (JetRptTabularCell) jetRptReport.nameToObject(componentName);
        JetRptTabular jetRptTabular = (JetRptTabular) jetRptTabularCell.getParent();
        List subActionParams;
        ActionResultImpl actionResult;
        // Both branches hand their reply to extractActionResult, so the caller gets the same
        // result shape from either path.
        if (this.shouldResizeTabular(jetRptTabularCell, jetRptTabular, resizeDef)) {
            subActionParams = this.buildResizeSubActionParams(resizeDef, jetRptTabular, jetRptTabularCell, jetRptReport, webReport.getCurrentReportSheet());
            // The engine reads the sub-action list and the target sheet name from this table.
            Hashtable params1 = new Hashtable();
            params1.put("sub_action_params", subActionParams);
            params1.put("rpt_name", structuredEngine.getWebReport().getCurrentReportSheet());

            try {
                actionResult = this.extractActionResult(structuredEngine.getJetEngine().doAction(125, params1), structuredEngine.getWebReport());
            } catch (JRScheduleException ex) {
                WRException e = new WRException(327682, ex);
                actionResult = new ActionResultImpl(e);
            }
        } else {
            // The cell stays inside the tabular's bounds, so only the component itself is resized
            // and the page is left as it is.
            Hashtable resizeComponentParams = BuildCombineActionParameter.getResizeComponentParams(resizeDef, componentName, webReport.getCurrentReportSheet());

            try {
                actionResult = this.extractActionResult(structuredEngine.getJetEngine().doAction(57, resizeComponentParams), structuredEngine.getWebReport());
            } catch (JRScheduleException ex) {
                WRException e = new WRException(327682, ex);
                actionResult = new ActionResultImpl(e);
            }
        }

        return actionResult;
    }

    // True when the resized cell reaches the right or bottom edge of the tabular, so the page has to be resized too.
    private boolean shouldResizeTabular(JetRptTabularCell jetRptTabularCell, JetRptTabular jetRptTabular, ResizeDef resizeDef) {
        // Example: startX 2, gridWidth 3 and columnNumber 5 give 2 + 3 == 5, so the cell ends on
        // the last column and a width change returns true.
        int gridWidth = jetRptTabularCell.gridWidth.get();
        int gridHeight = jetRptTabularCell.gridHeight.get();
        int startX = jetRptTabularCell.startX.get();
        int startY = jetRptTabularCell.startY.get();
        int rowNum = jetRptTabular.rowNumber.get();
        int colNum = jetRptTabular.columnNumber.get();
        // A width change is checked first, so when both sizes changed only the column test
        // decides. The sizes are compared as strings, so equal text means no change.
        if (!resizeDef.getSize().equals(resizeDef.getOriginalSize())) {
            return colNum == startX + gridWidth;
        } else if (!resizeDef.getVerticalSize().equals(resizeDef.getOriVerSize())) {
            return rowNum == startY + gridHeight;
        } else {
            return false;
        }
    }

    /**
     * The deltas are the new size minus the original size in pixels, for example "150" - "100" =
     * 50. That delta is converted to report units at the client resolution, and shrinking gives a
     * negative delta. Integer.parseInt throws NumberFormatException if a size is not plain integer
     * text. The sub-actions are built for the tabular's parent object, not for the tabular itself.
     */
    private List buildResizeSubActionParams(ResizeDef resizeDef, JetRptTabular jetRptTabular, JetRptTabularCell jetRptTabularCell, JetRptReport jetRptReport, String reportName) {
        JetRptObject jetRptTabularParent = (JetRptObject) jetRptTabular.getParent();
        int resolution = Context.getClientResolution();
        List subActionParams = BuildCombineActionParameter.buildResizePageParams(
                Unit.convertPixelToUnit(Integer.parseInt(resizeDef.getSize()) - Integer.parseInt(resizeDef.getOriginalSize()), resolution),
                Unit.convertPixelToUnit(Integer.parseInt(resizeDef.getVerticalSize()) - Integer.parseInt(resizeDef.getOriVerSize()), resolution),
                jetRptTabularParent, jetRptReport);
        return subActionParams;
    }

    /**
     * Pairs an engine operation code with its parameter table and returns both unchanged through
     * the IActionParameter getters.
     */
    static class IActionParameterImpl implements IActionParameter {
        private int op = 0;
        private Hashtable params = null;

        public IActionParameterImpl(int op, Hashtable params) {
            this.op = op;
            this.params = params;
        }

        public int getOp() {
            return this.op;
        }

        public Hashtable getParams() {
            return this.params;
        }
    }
}
