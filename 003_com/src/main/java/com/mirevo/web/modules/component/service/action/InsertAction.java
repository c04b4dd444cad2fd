/*
 * Fills the engine parameter table with the entries that component inserts share. Subclasses such
 * as the chart and crosstab actions call buildCommonParams and then add their own keys before
 * running the engine. It reads the request map and the parsed component definition, and takes the
 * current sheet, report and CSS file from the structured engine's web report. When style
 * inheritance is on, it writes the report's CSS file name back into the definition, so any caller
 * that reads the style afterwards sees that name.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.Expression;
import com.mirevo.web.beans.SecurityDef;
import com.mirevo.web.beans.create.ComponentDef;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.ExpressionKit;
import com.mirevo.web.modules.webreport.service.util.ComponentDef2EngineInfo;
import com.mirevo.web.util.JMap;
import com.mirevo.web.util.json.JSONException;

import guitools.toolkit.Unit;

import java.util.Hashtable;

import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;

public abstract class InsertAction extends AbstractAction {

    /**
     * Values go in as strings, except the data source, expression and title info objects. The
     * engine's x and y stay in pixels, while the title's coordinates are converted to report
     * units.
     */
    protected void buildCommonParams(Hashtable params, JMap allParams, ComponentDef componentDef) throws WRException {
        WebReport webReport = getStructuredEngine().getWebReport();
        params.put("rpt_name", webReport.getCurrentReportSheet());
        params.put("parent_container", allParams.getProperty("jrd_comp"));
        params.put("datasource_info", getEngineDataSourceInfo(componentDef));
        params.put("style_inherit", String.valueOf(componentDef.isInheritStyle()));
        params.put("replace_current_style", "false");
        params.put("is_increase_container", allParams.getProperty("jrd_increase_container", "false"));
        params.put("is_studio_env", "true");
        //插入行模式
        String lineType = allParams.getProperty("jrd_line_type", Integer.toString(0));
        params.put("insert_as_new_line_type", lineType);

        if (componentDef.isInheritStyle()) {
            JetRptReport report = webReport.getJetRptSet().getCurReport();
            String cssFile = ObjectLogicFactory.getViewLogic().getCSSFileName(report);
            componentDef.setStyle(cssFile);
        }

        String security = getSecurityPolicyName(componentDef);
        // Hashtable rejects null values, so the key is left out when there is no policy name.
        if (security != null) {
            params.put("security_name", security);
        }

        // A pre-expression is parsed, translated by ExpressionKit and wrapped as expression info.
        // A parse failure becomes a WRException with code 196610, thrown to the caller.
        Expression _expression = componentDef.getExpression();
        if (_expression != null) {
            Expression expression;
            try {
                expression = Expression.parse(_expression);
            } catch (JSONException e) {
                throw new WRException(196610, e);
            }

            params.put("pre_expression",
                    ExpressionKit.createIExpressionInfo(null, null, null, ExpressionKit.transExpression(expression)));
        }

        //-------------------------------------------------
        // Note: The title is placed at the insertion point,
        //       the component itself goes below it
        //-------------------------------------------------
        DisplayFieldInfo titleInfo = ComponentDef2EngineInfo.getComponentTitle(componentDef.getTitle());
        final int positionX = (Integer) allParams.get("jrd_x", 0);
        int positionY = (Integer) allParams.get("jrd_y", 0);

        // Example: with jrd_x 100, jrd_y 40 and a title, the title is placed at those pixels
        // converted to units. The component's y becomes 40 plus the pixel size of 1037 units, so
        // the component sits under the title.
        if (titleInfo != null) {
            titleInfo.setX(Unit.convertPixelToUnit(positionX));
            titleInfo.setY(Unit.convertPixelToUnit(positionY));
            params.put("component_title_information", titleInfo);
            positionY += Unit.convertUnitToPixel(1037);
        }

        params.put("x", String.valueOf(positionX));
        params.put("y", String.valueOf(positionY));
    }

    /**
     * Returns null when the definition has no SecurityDef or that def has no policy name.
     */
    private String getSecurityPolicyName(ComponentDef componentDef) {
        String result = null;

        SecurityDef def = componentDef.getSecurityDef();

        if (def != null) {
            String name = def.getPolicyName();

            if (name != null) {
                result = name;
            }
        }

        return result;
    }

}
