/*
 * Turns a crosstab definition sent with the request into an engine action on the current report
 * sheet. The JSON under jrd_objdef is parsed into a CrosstabDef. Its expression, business scope,
 * style flag and optional title are translated into engine values in a Hashtable. That table goes
 * to engine action 91 together with the report name and the jrd_comp component name. Parse
 * failures and engine schedule failures come back as error results rather than thrown exceptions.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.Expression;
import com.mirevo.web.beans.create.CrosstabDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.component.service.util.ExpressionKit;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.modules.webreport.service.util.ComponentDef2EngineInfo;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.JMap;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.Hashtable;

import jet.report.JetRptDataContainer;
import jet.report.onTheFlyFormula.Scope;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportset.JetRptReport;
import jet.rptservice.api.exception.JRScheduleException;
import jet.universe.JetUUniverse;

public class Chart2CrosstabAction extends AbstractAction {

    @Override
    public ActionResultImpl _doAction(ActionParameter actionParameter) {
        Hashtable<String, Object> parameters = new Hashtable<String, Object>();

        JMap _parameters = actionParameter.getAllParameters();
        JSONObject jsonObj = (JSONObject) actionParameter.getParameter("jrd_objdef");
        CrosstabDef crosstableDef = null;
        // A malformed definition is logged and returned as an error result before any engine call
        // is made.
        try {
            crosstableDef = CrosstabDef.parse(jsonObj);
        } catch (JSONException e) {
            WRException ex = new WRException(196610, e);
            Logger.logE(ex);
            return new ActionResultImpl(ex);
        }

        Expression details = crosstableDef.getExpression();
        // The pre-expression entry is added only when the definition carries an expression;
        // Hashtable rejects null values, so putting a null would throw.
        if (null != details) {
            parameters.put("pre_expression", ExpressionKit.createIExpressionInfo(
                    null, null, null, ExpressionKit.transExpression(details)));
        }

        AbStructuredEngine engine = getStructuredEngine();
        parameters.put("rpt_name", engine.getWebReport().getCurrentReportSheet());
        // Hashtable.put throws NullPointerException on a null value, so the request must carry
        // jrd_comp.
        String componentName = _parameters.getProperty("jrd_comp");
        parameters.put("comp_name", componentName);

        JetUUniverse catalog = engine.getWebReport().getCatalog();
        JetRptReport report = engine.getWebReport().getJetRptSet().getCurReport();

        // The scope resolves the definition's data source, query and business names against the
        // catalog and current report; the crosstab info is built within it.
        Scope scope = DataKit.buildBusinessScope(catalog, report, crosstableDef.getDataSourceName(), crosstableDef.getQueryName(),
                crosstableDef.getBusinessName(), 2);
        parameters.put("crosstab_infomation", ComponentDef2EngineInfo.getCrosstableInfo(crosstableDef, scope));
        // The engine receives the flag as the string "true" or "false", not as a Boolean.
        parameters.put("style_inherit", crosstableDef.isInheritStyle() ? "true" : "false");
        parameters.put("replace_current_style", "false");
        //title information
        DisplayFieldInfo title = ComponentDef2EngineInfo.getComponentTitle(crosstableDef.getTitle());
        // Title entries are added only when a title is produced; the component is found by the
        // same jrd_comp name, and the shared parameter table is passed along for positioning.
        if (null != title) {
            parameters.put("component_title_information", title);
            JetRptDataContainer dataContainer = (JetRptDataContainer) report.nameToObject(componentName);
            TemplateKit.adjustTitlePosition(dataContainer, title, parameters);
        }
        ActionResultImpl resultImpl = null;
        try {
            resultImpl = super.extractActionResult(engine.getJetEngine().doAction(91, parameters), engine.getWebReport());
        } catch (JRScheduleException ex) {
            WRException exception = new WRException(327682, ex);
            resultImpl = new ActionResultImpl(exception);
        }
        return resultImpl;
    }
}
