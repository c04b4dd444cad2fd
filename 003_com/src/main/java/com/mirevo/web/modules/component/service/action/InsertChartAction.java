/*
 * Handles a request to insert a chart. It parses the chart definition from jrd_objdef and builds
 * the engine parameters through buildCommonParams, adding chart-specific size, style and chart
 * information. It then runs engine action 95 and, on success, copies org-chart pictures into the
 * catalog folder. Failures while parsing or building the common parameters are logged and returned
 * as error results, not thrown. Order matters: the style name is read only after
 * buildCommonParams, which may replace it with the report's CSS file.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.Context;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.create.ChartDef;
import com.mirevo.web.beans.create.FieldDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.modules.webreport.service.util.ComponentDef2EngineInfo;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.JMap;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import guitools.toolkit.Unit;

import java.util.Hashtable;

import jet.reportLogic.objectInfo.GroupInfo;
import jet.rptservice.api.exception.JRScheduleException;

public class InsertChartAction extends InsertAction {

    @Override
    public ActionResultImpl _doAction(final ActionParameter ap) throws WRException {
        final JMap p = ap.getAllParameters();
        final Hashtable params = new Hashtable();
        ChartDef defChart = null;
        // jrd_objdef may arrive as a JSONObject, a JSON string or an already built ChartDef; the
        // last case is a plain cast.
        Object jsonObj = p.get("jrd_objdef");

        try {
            if (jsonObj instanceof JSONObject) {
                defChart = ChartDef.parse((JSONObject) jsonObj);
            } else if (jsonObj instanceof String) {
                defChart = ChartDef.parse((String) jsonObj);
            } else {
                defChart = (ChartDef) jsonObj;
            }

        } catch (JSONException e) {
            final WRException _e = new WRException(196610, e);
            Logger.logE(_e);
            return new ActionResultImpl(_e);
        }

        try {
            buildCommonParams(params, p, defChart);
        } catch (WRException e) {
            Logger.logE(e);
            return new ActionResultImpl(e);
        }

        //Set Style properties
        String styleName = defChart.getStyle();

        if (styleName != null) {
            params.put("style_name", styleName);
        }

        // Width and height arrive in client pixels, 500 by 335 when absent. They are converted to
        // report units at the client resolution and passed as strings.
        String wStr = p.getProperty("jrd_w", String.valueOf(500));
        String hStr = p.getProperty("jrd_h", String.valueOf(335));

        int cWidth = Integer.parseInt(wStr);
        int cHeight = Integer.parseInt(hStr);

        int resolution = Context.getClientResolution();

        cWidth = Unit.convertPixelToUnit(cWidth, resolution);
        cHeight = Unit.convertPixelToUnit(cHeight, resolution);

        params.put("width", String.valueOf(cWidth));
        params.put("height", String.valueOf(cHeight));

        // Extra properties for the engine. Position defaults to absolute, and OverallSeries is
        // added only for a general chart that has a category.
        Hashtable _p = new Hashtable();
        _p.put("position", p.getProperty("jrd_position", "absolute"));

        // Only one kind of chart information is built. Org chart is checked first, then heat map;
        // otherwise a general chart is built, which also gets category, series and motion group
        // info when those are defined.
        if (defChart.isOrgChart()) {
            params.put("chart_infomation", ComponentDef2EngineInfo.getChartOrgNodeInfo(defChart));
        } else if (defChart.isHeatMap()) {//Heat map
            params.put("chart_infomation", ComponentDef2EngineInfo.getChartHeatMapCreateInfo(defChart));
        } else {//general chart
            params.put("chart_infomation", ComponentDef2EngineInfo.getChartDefinition(defChart, null));

            // Category
            GroupInfo category = ComponentDef2EngineInfo.getGroupInfo(defChart.getCategory(), null);

            if (category != null) {
                params.put("chart_category_group_info", category);
                // The category's isOverallSeries attribute, false when unset.
                _p.put("OverallSeries",
                        defChart.getCategory().getAttributes().getProperty("isOverallSeries", "false"));
            }

            // Series
            GroupInfo series = ComponentDef2EngineInfo.getGroupInfo(defChart.getSeries(), null);

            if (series != null) {
                params.put("chart_series_group_info", series);
            }

            // Motion
            FieldDef motionField = defChart.getMotionFiled();

            if (motionField != null) {
                GroupInfo motion = ComponentDef2EngineInfo.getGroupInfo(motionField, null);
                params.put("chart_motion_group_info", motion);
            }
        }

        params.put("properties", _p);

        AbStructuredEngine engine = getStructuredEngine();

        ActionResultImpl actionResult = null;

        // A JRScheduleException becomes an error result with code 327682 and, unlike the earlier
        // failures, is not logged.
        try {
            final Object ret = engine.getJetEngine().doAction(95, params);
            actionResult = super.extractActionResult(ret, engine.getWebReport());

        } catch (JRScheduleException e) {
            final WRException _e = new WRException(327682, e);
            actionResult = new ActionResultImpl(_e);
        }

        // Copy orgchart picture
        if (actionResult.isOK()) {
            TemplateKit.copyOrgPictures2CatalogFolder(
                    getServiceContext(),
                    engine.getReportInfo().getCatalogResourceDef(),
                    engine.getUserName(),
                    defChart);
        }

        return actionResult;
    }
}
