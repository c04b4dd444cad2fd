/*
 * Converts a crosstab request into a chart by filling one parameter table for the report engine
 * and then running a single engine action on it. The chart definition parsed from jrd_objdef
 * drives most steps: it supplies the optional filter expression, the style, the chart kind with
 * its group info, and the title. The request itself supplies jrd_comp, jrd_w, jrd_h and
 * jrd_position. The blocks must run in this order, because the title step reads compName from the
 * first block and the engine call consumes everything the earlier blocks put in the table.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.Context;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.Expression;
import com.mirevo.web.beans.create.ChartDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.util.ExpressionKit;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.modules.webreport.service.util.ComponentDef2EngineInfo;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.JMap;
import com.mirevo.web.util.json.JSONException;

import guitools.toolkit.Unit;

import java.util.Hashtable;

import jet.report.JetRptDataContainer;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.rptservice.api.exception.JRScheduleException;

public class Crosstab2ChartAction extends AbstractAction {
    public ActionResultImpl _doAction(ActionParameter param) {
        // Hashtable refuses null values, which is why the optional entries below are each guarded
        // by a null check before they are put.
        Hashtable chartParameter = new Hashtable();

        JMap requestParameters = param.getAllParameters();
        ChartDef chartDef = null;
        String compName;
        {
            try {
                // 1.Pack Input Parameter
                chartDef = ChartDef.parse(requestParameters.getProperty("jrd_objdef"));
            } catch (JSONException e) {
                // A malformed definition ends the action here with error 196610; the error is
                // logged and returned as the result rather than thrown.
                WRException wrException = new WRException(196610, e);
                Logger.logE(wrException);
                return new ActionResultImpl(wrException);
            }

            Expression expression = chartDef.getExpression();

            // Only a definition that carries an expression adds pre_expression; the expression is
            // translated by ExpressionKit first and then wrapped with the three leading arguments
            // left null.
            if ( expression != null )
            {
                chartParameter.put("pre_expression", ExpressionKit.createIExpressionInfo(null, null, null, ExpressionKit.transExpression(expression)));
            }

            // jrd_comp must be present, since a null name would make the Hashtable put below throw
            // NullPointerException.
            compName = requestParameters.getProperty("jrd_comp");
            chartParameter.put("comp_name", compName);
        }

        AbStructuredEngine engine = this.getStructuredEngine();
        {
            chartParameter.put("rpt_name", engine.getWebReport().getCurrentReportSheet());
        }


        // Set Style Name
        {
            String styleName = chartDef.getStyle();
            if( styleName != null )
            {
                chartParameter.put("style_name", styleName);
            }

            // Inherit style.
            chartParameter.put("style_inherit", chartDef.isInheritStyle() ? "true" : "false");
            // Don't change create chart style
            chartParameter.put("replace_current_style", "false");
        }


        // 3.Set Properties
        Hashtable properties = new Hashtable();
        {
            // Exactly one of three builders fills chart_infomation, tried in order: org chart,
            // then heat map, otherwise a regular chart; only the regular branch adds category,
            // series and motion group info.
            if (chartDef.isOrgChart()) {
                chartParameter.put("chart_infomation", ComponentDef2EngineInfo.getChartOrgNodeInfo(chartDef));

            } else if (chartDef.isHeatMap()) {
                chartParameter.put("chart_infomation", ComponentDef2EngineInfo.getChartHeatMapCreateInfo(chartDef));

            } else {
                chartParameter.put("chart_infomation", ComponentDef2EngineInfo.getChartDefinition(chartDef, null));

                GroupInfo categoryGroupInfo = ComponentDef2EngineInfo.getGroupInfo(chartDef.getCategory(), null);
                if (categoryGroupInfo != null) {
                    // OverallSeries is taken from the category's isOverallSeries attribute,
                    // defaulting to "false", and is set only when a category group exists.
                    chartParameter.put("chart_category_group_info", categoryGroupInfo);
                    // set property OverallSeries for Overall Series
                    properties.put("OverallSeries", chartDef.getCategory().getAttributes().getProperty("isOverallSeries", "false"));

                }

                GroupInfo seriesGroupInfo = ComponentDef2EngineInfo.getGroupInfo(chartDef.getSeries(), null);
                if (seriesGroupInfo != null) {
                    chartParameter.put("chart_series_group_info", seriesGroupInfo);
                }

                // The motion group info is put without a null check, so getGroupInfo must return a
                // value for any non-null motion field.
                if (null != chartDef.getMotionFiled()) {
                    GroupInfo motionGroupInfo =
                            ComponentDef2EngineInfo.getGroupInfo(chartDef.getMotionFiled(), null);
                    chartParameter.put("chart_motion_group_info", motionGroupInfo);
                }
            }

            // Width and height arrive in pixels, defaulting to 500 by 335, and are converted to
            // engine units at the client resolution; a non-numeric value makes Integer.parseInt
            // throw NumberFormatException.
            String widthStr = requestParameters.getProperty("jrd_w", String.valueOf(500));
            String heightStr = requestParameters.getProperty("jrd_h", String.valueOf(335));
            int dpi = Context.getClientResolution();
            int widthInt = Unit.convertPixelToUnit(Integer.parseInt(widthStr), dpi);
            int heightInt = Unit.convertPixelToUnit(Integer.parseInt(heightStr), dpi);
            properties.put("Width", Integer.toString(widthInt));
            properties.put("Height", Integer.toString(heightInt));

            String position = requestParameters.getProperty("jrd_position", "absolute");
            properties.put("position", position);

            // The properties table is added only after all of its entries are set, and the
            // container is told not to grow for the new chart.
            chartParameter.put("properties", properties);
            chartParameter.put("is_increase_container", "false");
        }


        // 4.Set Title
        {
            DisplayFieldInfo componentTitle = ComponentDef2EngineInfo.getComponentTitle(chartDef.getTitle());

            if (componentTitle != null) {
                chartParameter.put("component_title_information", componentTitle);

                // The component named by jrd_comp must resolve to a data container in the current
                // report, because the title is positioned against it.
                JetRptDataContainer dataContainer = (JetRptDataContainer) engine.getWebReport().getJetRptSet().getCurReport().nameToObject(compName);
                TemplateKit.adjustTitlePosition(dataContainer, componentTitle, chartParameter);
            }
        }


        {
            // 5.Call JET Engine API
            Object ret = null;
            try {
                // The engine receives the whole parameter table under action code 90, and its raw
                // return is turned into an action result for the current web report.
                ret = engine.getJetEngine().doAction(90, chartParameter);

                return super.extractActionResult(ret, engine.getWebReport());
            } catch (JRScheduleException e) {
                // Engine scheduling failures are wrapped with code 327682 and returned without
                // being logged, unlike the parse failure above.
                WRException wre = new WRException(327682, e);
                return new ActionResultImpl(wre);
            }
        }
    }
}
