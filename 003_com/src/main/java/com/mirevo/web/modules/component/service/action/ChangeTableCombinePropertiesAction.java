/*
 * Applies a table resize and a batch of property changes in a single engine call. The optional
 * resizeDef and jrd_objdef JSON are parsed, and BuildCombineActionParameter turns each into
 * sub-action entries appended to one shared list. That list is sent to the engine with operation
 * 125 under sub_action_params, and the engine's reply is converted into the action result.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.beans.ResizeDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.util.BuildCombineActionParameter;
import com.mirevo.web.modules.component.service.util.CombineActionParameter;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.JMap;
import com.mirevo.web.util.json.JSONException;

import java.util.ArrayList;
import java.util.Hashtable;

import jet.reportset.JetRptReport;
import jet.rptservice.api.exception.JRScheduleException;

public class ChangeTableCombinePropertiesAction extends AbstractAction {

    @Override
    public ActionResultImpl _doAction(ActionParameter params) {
        JMap jm = params.getAllParameters();
        String resizeDefStr = jm.getProperty("resizeDef");
        String resizeAction = jm.getProperty("resizeAction");
        ResizeDef resizeDef = null;
        // Both inputs are optional, and a request with neither still reaches the engine with an
        // empty list. A parse failure in either returns error 196610 before the engine is called.
        if (resizeDefStr != null) {
            try {
                resizeDef = ResizeDef.parse(resizeDefStr);
            } catch (JSONException e) {
                WRException wre = new WRException(196610, jm.getProperty("jrd_objdef"));
                Logger.logE(wre);
                return new ActionResultImpl(wre);
            }
        }
        String tmpStr = jm.getProperty("jrd_objdef");
        PropertiesDef propertyDef = null;
        if (tmpStr != null) {
            try {
                propertyDef = PropertiesDef.parse(tmpStr);
            } catch (JSONException e) {
                WRException wre = new WRException(196610, jm.getProperty("jrd_objdef"));
                Logger.logE(wre);
                return new ActionResultImpl(wre);
            }
        }
        AbStructuredEngine engine = getStructuredEngine();
        Hashtable params2Engine = new Hashtable();
        params2Engine.put("rpt_name", engine.getWebReport().getCurrentReportSheet());
        JetRptReport jrptReport = engine.getWebReport().getJetRptSet().getCurReport();
        String webInst = engine.getWebReport().getCurrentReportSheet();
        String comp_name = jm.getProperty("jrd_comp");
        ArrayList actionlogs = new ArrayList();
        if (resizeDef != null) {
            // With ResizeComponentAction the named component is resized, and when bindCell is
            // given, that cell is resized with the same definition. Any other resizeAction value
            // resizes the table cell range instead.
            if (resizeAction.equals("ResizeComponentAction")) {
                BuildCombineActionParameter.buildResizeComponent(resizeDef, comp_name, actionlogs, webInst);
                if (jm.getProperty("bindCell") != null) {
                    BuildCombineActionParameter.buildResizeComponent(resizeDef, jm.getProperty("bindCell"), actionlogs, webInst);
                }
            } else {
                BuildCombineActionParameter.buildResizeTableCR(resizeDef, comp_name, actionlogs, jrptReport);
            }
        }
        // Property entries follow the resize entries in actionlogs. formattedField and ctInst are
        // copied from the build result only when properties were sent.
        if (propertyDef != null) {
            CombineActionParameter cap = BuildCombineActionParameter.buildMultiProperties(propertyDef, webInst, actionlogs, engine.getWebReport(), getServiceContext(), engine.getUserName());
            formattedField = cap.getFormatField();
            ctInst = cap.getCtInst();
        }
        params2Engine.put("sub_action_params", actionlogs);
        ActionResultImpl aRImpl = null;
        try {
            // A JRScheduleException becomes error 327682; any other outcome is converted by
            // extractActionResult against the current web report.
            Object obj = engine.getJetEngine().doAction(125, params2Engine);
            aRImpl = extractActionResult(obj, engine.getWebReport());
        } catch (JRScheduleException e) {
            WRException wex = new WRException(327682, e);
            aRImpl = new ActionResultImpl(wex);
        }
        return aRImpl;
    }


}
