/*
 * Applies a realtime chart event to the chart objects of the engine given at construction. It
 * first checks that the event targets this component. For a web report product, the resource must
 * be blank or equal the report set's path. Otherwise it must match both the dashboard's resource
 * and the gadget's LC resource. Each chart found for the event's instance name gets action
 * properties built from the current report sheet and the event's properties; these go to the jet
 * engine as action 157, and the output becomes the result. buildFCDepends separately groups filter
 * controls by the data containers they control and writes them into a result object.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ComponentActionResult;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.beans.ResultSet;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.FilterCtrlEngine;
import com.mirevo.web.modules.component.service.LCEngineImpl;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.ComponentKey;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.modules.component.service.util.filter.FilterCtrlTool;
import com.mirevo.web.modules.dashboard.Dashboard;
import com.mirevo.web.modules.dashboard.Gadget;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jet.report.chart.JetRptChartPlatform;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.structurengine.api.StructureJetEngine;
import jet.server.api.ria.RealtimeChartEvent;

/**
 * A Action handle RealtimeChart.
 */
public class RealtimeChartAction extends AbstractAction {

    /**
     * Supplies the current report sheet, jet engine and web report; set by the constructor and
     * replaceable through setENV.
     */
    private AbStructuredEngine webEngine;

    /**
     * Constructs a RealtimeChartAction with Engine.
     *
     * @param webEngine
     */
    public RealtimeChartAction(AbStructuredEngine webEngine) {
        super();
        this.webEngine = webEngine;
    }

    /**
     * Executes this action.
     *
     * @param param
     *            the request ActionParameter
     * @return the result ActionResult
     */
    public ActionResult doAction(ActionParameter param) {
        
        // Starts as an empty result, so a non-matching event or an instance with no charts returns
        // an empty success; when there are several charts, ret holds the last chart's result.
        ActionResultImpl ret = new ActionResultImpl();
        RealtimeChartEvent event = (RealtimeChartEvent) param.getParameter("event");
        String rsample = event.getResource();
        String instanceName = event.getChartInstanceName();
        Map chartProperties = event.getChartProperties();
        String currentReportSheet = webEngine.getCurrentReportSheet();
        boolean matched = false;
        // Web report products check only the report set's resource and return inside this block;
        // the dashboard checks below never run for them.
        if (getProductType() == ResourceTypes.PROD_WEBREPORT.intType()) {
            if (isReportResource(rsample)) {
                matched = true;
            }
            if (matched) {
                // action id of the realtime chart action
                int realtimeChart = 157;
                StructureJetEngine jetEngine = webEngine.getJetEngine();
                // Charts are sent one after another; a schedule error becomes an error result, but
                // the loop continues, so a later chart's result can replace it.
                for (JetRptChartPlatform chart : (List<JetRptChartPlatform>) TemplateKit
                        .findRealtimeChartObjects(webEngine, instanceName)) {
                    Hashtable args = TemplateKit.getRealtimeChartActionProperties(chart,
                            currentReportSheet, chartProperties);
                    try {
                        ret = super.extractActionResult(jetEngine.doAction(realtimeChart, args),
                                webEngine.getWebReport());
                    } catch (JRScheduleException e) {
                        WRException ex = new WRException(327682, e);
                        ret = new ActionResultImpl(ex);
                    }
                }
            }
            return ret;
        }

        // Looked up for each dashboard event; the cast requires webEngine to be an LCEngineImpl on
        // every non-web-report path.
        critical = ((LCEngineImpl) webEngine).getLSE().getCritical();
        Dashboard dashboard = (Dashboard) param.getRequestParameter("D");
        Gadget gadget = (Gadget) param.getRequestParameter("G");
        WebReport wr = webEngine.getWebReport();
        String[] lcResources = event.getLCResources();
        // Both checks treat blank input as a match; e.g. an event with no resource and no LC
        // resources reaches the charts of whatever gadget handles it.
        if (matchesResource(rsample, dashboard) && matchesLcResource(lcResources, gadget)) {
            matched = true;
        }
        if (matched) {
            // action id of the realtime chart action
            int realtimeChart = 157;
            StructureJetEngine jetEngine = webEngine.getJetEngine();
            for (JetRptChartPlatform chart : (List<JetRptChartPlatform>) TemplateKit
                    .findRealtimeChartObjects(webEngine, instanceName)) {
                Hashtable args = TemplateKit.getRealtimeChartActionProperties(chart,
                        currentReportSheet, chartProperties);
                try {
                    // Entering only when a critical section exists and exiting in finally keeps
                    // enter and exit paired for each chart, even when doAction throws.
                    if (critical != null) {
                        critical.enter();
                    }
                    ret = super.extractActionResult(jetEngine.doAction(realtimeChart, args), wr);
                } catch (JRScheduleException e) {
                    // Unlike the web report path, a schedule error here returns at once and skips
                    // any remaining charts.
                    WRException ex = new WRException(327682, e);
                    return new ActionResultImpl(ex);
                } finally {
                    if (critical != null) {
                        critical.exit();
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Maps each filter control to the data container keys it controls among dcNames in lcid, then
     * adds each control's dependency JSON to the fcs array. lcIds is filled as an output, gaining
     * each control's lcid once. A control from another lcid also gets a level 0, op 4 result named
     * after it in that lcid's result set.
     */
    protected void buildFCDepends(ResultObjectImpl result, String currentReportSheet,
            String lcid, List dcNames, List lcIds) {
        FilterCtrlEngine fcEngine = ((LCEngineImpl) webEngine).getLSE()
                .getFilterCtrlEngine();
        Map fcs = new HashMap();
        Iterator dcIter = dcNames.iterator();
        while (dcIter.hasNext()) {
            String dcName = (String) dcIter.next();
            ComponentKey dcKey = new ComponentKey(lcid, dcName);

            List<ComponentKey> fcKeys = fcEngine.getFCsByControlledDC(lcid,
                    dcName);
            // null means no filter control governs this container, so it adds nothing to the map.
            if (fcKeys != null) {
                Iterator fcKeyIter = fcKeys.iterator();
                while (fcKeyIter.hasNext()) {
                    ComponentKey fcKey = (ComponentKey) fcKeyIter.next();
                    List<ComponentKey> controlledDCs = (List<ComponentKey>) fcs.get(fcKey);
        
                    if (controlledDCs == null) {
                        controlledDCs = new ArrayList<ComponentKey>();
                        fcs.put(fcKey, controlledDCs);
                    }
                    
                    // The contains check keeps each container listed once per control, even if
                    // dcNames repeats a name.
                    if (!controlledDCs.contains(dcKey)) {
                        controlledDCs.add(dcKey);
                    }
                }
            }
        }

        JSONArray results = new JSONArray();

        Iterator fcKeysIter = fcs.keySet().iterator();
        while (fcKeysIter.hasNext()) {
            ComponentKey fcKey = (ComponentKey) fcKeysIter.next();
            JSONObject fc = FilterCtrlTool.getFCDepends(fcKey, (List<ComponentKey>) fcs
                    .get(fcKey));

            results.put(fc);

            String fcLcid = fcKey.getLcid();
            if (!lcIds.contains(fcLcid)) {
                lcIds.add(fcKey.getLcid());
            }

            // Controls in the requesting lcid get no separate component result; the comparison
            // ignores case.
            if (!fcLcid.equalsIgnoreCase(lcid)) {
                // An existing result set for that lcid is reused, so several controls from one
                // lcid collect in one set; when none exists, the new set is stored by the put
                // below.
                ResultSet resultSet = (ResultSet) result.get(fcLcid);
                if (resultSet == null) {
                    resultSet = new ResultSet();
                }

                ComponentActionResult actionResult = new ComponentActionResult();
                resultSet.addResult(actionResult);
                actionResult.setLevel(0);
                actionResult.setName(fcKey.getInst());
                actionResult.setOp(4);

                result.put(fcLcid, resultSet);
            }

        }
        result.put("fcs", results);
    }

    /**
     * A blank resource matches any dashboard; otherwise the dashboard must have a resource
     * definition whose path equals it ignoring case, and dashboard must not be null in that case.
     */
    private boolean matchesResource(String rsample, Dashboard dashboard) {
        if (rsample == null || rsample.trim().length() == 0) {
            return true;
        }

        ResourceDef resDef = dashboard.getResourceDef();
        if (resDef != null && rsample.equalsIgnoreCase(resDef.getPath())) {
            return true;
        }

        return false;
    }

    /**
     * No LC resources means a match; otherwise the gadget's LC resource path must equal one entry
     * ignoring case, and a null gadget or resource definition never matches.
     */
    private boolean matchesLcResource(String[] lcResources, Gadget gadget) {
        if (lcResources == null || lcResources.length == 0) {
            return true;
        }

        if (gadget != null) {
            ResourceDef resDef = gadget.getLCRes();
            if (resDef != null) {
                String orgin = resDef.getPath();
                for (String res : lcResources) {
                    if (orgin.equalsIgnoreCase(res)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Gets ENV.
     * 
     * @return ENV.
     */
    public AbStructuredEngine getENV() {
        return webEngine;
    }

    /**
     * Sets ENV.
     * 
     * @param env
     *            ENV.
     */
    public void setENV(AbStructuredEngine env) {
        this.webEngine = env;
    }

    /**
     * A blank resource matches; otherwise it is compared, ignoring case, with the path of the
     * reports resource definition from the structured engine's report info.
     */
    private boolean isReportResource(String rsample) {
        if (rsample == null || rsample.trim().length() == 0) {
            return true;
        }
        
        ResourceDef rptsetDef = getStructuredEngine().getReportInfo().getReportsResourceDef();
        if (rsample.equalsIgnoreCase(rptsetDef.getPath())) {
            return true;
        }

        return false;
    }
}
