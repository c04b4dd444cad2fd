/*
 * Saves a "show detail" setting for one component of the current report. The detail definition
 * parsed from jrd_objdef becomes a hashtable of action settings, and the jet engine applies it.
 * When the definition's prefs carry a chartType, the hashtable holds a chart definition with
 * detail fields attached. Otherwise it holds detail-field properties for a crosstab or grid. Which
 * engine action code is used depends on which of these two was built.
 */
package com.mirevo.web.modules.component.service.action;

import chart.ChartDefinition;
import chart.ShowValuesGotoDetailInfo;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.StringArray;
import com.mirevo.web.beans.create.DetailDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.Hashtable;
import java.util.List;

import jet.report.chart.JetRptChartPlatform;
import jet.reportset.JetRptReport;
import jet.rptservice.api.SRptSetActionResult;
import jet.rptservice.api.exception.JRScheduleException;

public class SaveDetailDefAction extends AbstractAction {
    @Override
    public ActionResultImpl _doAction(ActionParameter actionParam) {
        JSONObject objDef = (JSONObject) actionParam.getParameter("jrd_objdef");
        SRptSetActionResult result = null;

        AbStructuredEngine structuredEngine = getStructuredEngine();

        DetailDef detailDef;

        try {
            // A parse error is thrown as a WRException instead of being returned as a failed
            // result, unlike the engine errors below.
            detailDef = DetailDef.parse(objDef);
        } catch (JSONException e) {
            throw new WRException(196610, e);
        }

        final WebReport webReport = structuredEngine.getWebReport();
        Hashtable dldhash = buildDetailHashtable(detailDef, webReport.getJetRptSet().getCurReport());

        try {
            // Only the chart branch of buildDetailHashtable puts this key, so the action code here
            // follows whether prefs had a chartType.
            if (dldhash.containsKey("chart_infomation")) {//chart component
                result = structuredEngine.getJetEngine().doAction(97, dldhash);
            } else {
                result = structuredEngine.getJetEngine().doAction(11, dldhash);
            }
        } catch (JRScheduleException jrse) {
            WRException wre = new WRException(327682, jrse);
            Logger.logE(wre);
            return new ActionResultImpl(wre);
        }

        // A null engine result counts as an error here and is returned with its own code.
        if (result == null) {
            WRException wre = new WRException(327683,
                    "SRptSetActionResult is null.");
            Logger.logE(wre);
            return new ActionResultImpl(wre);
        }
        return extractActionResult(result, webReport);
    }

    /**
     * Both branches share the same entries: report instance name, component name, detail field
     * names and modify_pre_expression set to "false". The target frame goes either into the
     * chart's detail info or into the properties.
     */
    private Hashtable buildDetailHashtable(final DetailDef dldef, JetRptReport report) {
        Hashtable dldhash = new Hashtable();

        dldhash.put("rpt_name", report.getInstName());
        String fieldInstName = dldef.getFieldInstName();
        dldhash.put("comp_name", fieldInstName);

        // The one field-name list feeds both branches: as a list for the chart and as its toString
        // form for DetailFields.
        StringArray fields = TemplateKit.getFieldNames(dldef.getFieldDefs());

        String chartType = null, showValue = null;
        boolean relyAxisY2 = false;

        KVMapDef prefs = dldef.getPrefs();
        if (prefs != null) {
            chartType = (String) prefs.get("chartType");
            showValue = (String) prefs.get("showValue");
            String rat = (String) prefs.get("relyAxisY2");
            // True only when the pref text parses as true, ignoring case; a missing pref gives
            // false.
            relyAxisY2 = (rat != null ? Boolean.parseBoolean(rat) : false);
        }
        // showValue may still be null here; it is passed on as is.
        if (chartType != null) {//Show Detail for ChartTemplate
            JetRptChartPlatform jrcp =
                    (JetRptChartPlatform) report.nameToObject(fieldInstName);
            // The detail settings are set on the object returned by getCopyInstance, and that
            // object travels to the engine in the hashtable.
            ChartDefinition chartDef = jrcp.getChartDefinition().getCopyInstance();
            int target = dldef.getTarget();
            String customizedTarget = dldef.getCustomizedTarget();
            chartDef.setShowValueGotoDetailFieldsInfo(chartType, showValue, relyAxisY2,
                    new ShowValuesGotoDetailInfo((List) fields.getStringList(), target, customizedTarget));
            dldhash.put("modify_component_title", "false");
            dldhash.put("clear_chart_showvalue_condition", "false");
            dldhash.put("chart_infomation", chartDef);
        } else {//Show Detail for Crosstab/GridView
            Hashtable propertiesHash = new Hashtable();
            propertiesHash.put("DetailFields", fields.toString());
            dldhash.put("properties", propertiesHash);

            // The target is stored as a boxed int; a customized frame name is added only when the
            // target is 5.
            propertiesHash.put("DetailFieldsTargetFrame", dldef.getTarget());
            if (dldef.getTarget() == 5) {
                propertiesHash.put("DetailFieldsCusTargetFrame", dldef.getCustomizedTarget());
            }
        }
        dldhash.put("modify_pre_expression", "false");
        return dldhash;
    }
}
