/*
 * Applies a drill filter to the component named by jrd_comp. It packs an options table with the
 * report sheet and component name, parses the optional jrd_exp expression, and looks up the
 * component's drill filter info from the catalog and report set. It then converts the expression
 * and that info into an engine filter and hands the options, with OP set to 127, to the base
 * class's doAction0.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.Expression;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.ExpressionKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONException;

import java.util.Hashtable;

import jet.dataengine.api.expression.ConditionException;
import jet.rptservice.api.DrillFilterInfo;
import jet.rptservice.util.ReportTools;

public class DrillFilterAction extends AbstractAction {

    /**
     * doing drill filter action
     * 
     * @param param
     *            ActionParameters
     * 
     * @return the ActionResult
     */
    protected ActionResult _doAction(ActionParameter param) {
        String jrdComp = (String) param.getRequestParameter("jrd_comp");
        AbStructuredEngine structureEngine = this.getStructuredEngine();
        WebReport webReport = structureEngine.getWebReport();

        // create drill options
        Hashtable drillOptions = new Hashtable();
        drillOptions.put("rpt_name", structureEngine.getCurrentReportSheet());
        drillOptions.put("comp_name", jrdComp);

        Expression expressionDef = null;
        Object requestedExpression = param.getRequestParameter("jrd_exp");
        // jrd_exp is optional; when it is absent, a null expression is passed on to the filter
        // conversion.
        if (requestedExpression != null) {
            try {
                expressionDef = Expression.parse(requestedExpression);
            } catch (JSONException e) {
                WRException we = new WRException(196610, e);
                Logger.logE(we);
                return new ActionResultImpl(we);
            }
        }

        DrillFilterInfo drillFilterInfo = null;

        try {
            drillFilterInfo = ReportTools.getDrillFilterInfo(webReport.getCatalog(),
                    webReport.getJetRptSet(), webReport.getCurrentReportSheet(), jrdComp);
        } catch (ConditionException e) {
            // A failed drill filter lookup maps to error 327684 and is logged before returning.
            WRException we = new WRException(327684, e);
            Logger.logE(we);
            return new ActionResultImpl(we);
        }

        // The trace message is built only when trace logging is on, so the string work is skipped
        // otherwise.
        if (Logger.T) {
            StringBuffer msg = new StringBuffer();
            msg.append("DrillFilterAction::Expression = ").append(expressionDef).append("; DrillFilterInfo = ")
                    .append(drillFilterInfo);
            Logger.logT(msg.toString());
        }

        // The filter merges the parsed expression with the component's drill filter info.
        drillOptions.put("filter", ExpressionKit.transExpression2IDrillFilter(expressionDef, drillFilterInfo));
        drillOptions.put("OP", 127);

        return super.doAction0(param, drillOptions);
    }
}
