/*
 * Checks the grammar of a dynamic-resource formula sent with the request, and can also check that
 * its result type fits a component property. jrd_type picks the check: 1 checks grammar only,
 * while 2 and 3 also compile the formula and compare its type with the property named by jrd_prop
 * on the component named by jrd_comp. The formula definition is parsed from jrd_objdef. A business
 * scope is then built from its data source, query, business name and data source type before
 * dispatch. Failures are logged and returned as error results.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.FormulaDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.ComponentKit;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import jet.formula.JetRptFormula;
import jet.report.JetRptObject;
import jet.report.onTheFlyFormula.Scope;

public class CheckDynamicResourceGrammarAction extends AbstractAction {

    @Override
    public ActionResultImpl _doAction(ActionParameter actionParameter) {
        // jrd_type may arrive as an Integer or a numeric String; a non-numeric string makes
        // Integer.parseInt throw NumberFormatException, and any other type leaves check_type at
        // -1.
        Object o_checktype = actionParameter.getAllParameters().get("jrd_type");
        int check_type = -1;
        if (o_checktype != null) {
            if (o_checktype instanceof Integer) {
                check_type = (Integer) o_checktype;
            } else if (o_checktype instanceof String) {
                check_type = Integer.parseInt((String) o_checktype);
            }
        } else {
            // A missing jrd_type is thrown as a WRException instead of being returned as an error
            // result like the other failures.
            throw new WRException(524293, "Needs jrd_type to get check type");
        }

        JSONObject jsonObj = (JSONObject) actionParameter.getParameter("jrd_objdef");
        FormulaDef fd = null;
        try {
            fd = FormulaDef.parse(jsonObj);
        } catch (JSONException e) {
            WRException ex = new WRException(196610, e);
            Logger.logE(ex);
            return new ActionResultImpl(ex);
        }
        AbStructuredEngine engine = getStructuredEngine();
        WebReport wr = engine.getWebReport();
        // The scope is built once and shared by the check chosen below.
        Scope scope = DataKit.buildBusinessScope(wr.getCatalog(),
                wr.getJetRptSet().getCurReport(),
                fd.getDataSourceName(),
                fd.getQueryName(),
                fd.getBusinessName(),
                fd.getDataSourceType());

        ActionResultImpl result = null;
        switch (check_type) {
            case 1:
                result = checkGrammar(fd, engine, scope);
                break;
            case 2:
                result = checkGrammarAndType(fd, engine, actionParameter, scope);
                break;
            case 3:
                result = checkGrammarAndPropertyType(fd, engine, actionParameter, scope);
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Checks only the formula's grammar, turning the boolean answer into ret (1 passed, 0 failed)
     * and a false answer into an error result.
     */
    private ActionResultImpl checkGrammar(FormulaDef fd, AbStructuredEngine engine, Scope scope) {
        int ret = 0;
        String formulaName = fd.getDispName();
        // The display name is passed as the formula name only when the instance name has visible
        // text; for example an instance name of "  " trims to length 0, so null is passed.
        if (null == fd.getInstName() || 0 == fd.getInstName().trim().length()) {
            formulaName = null;
        }
        try {
            ret = DataKit.checkDynamicResourceGrammar(scope, fd.getExpression(), formulaName, engine.getResourceStore()) ? 1 : 0;
        } catch (WRException ex) {
            Logger.logE(ex);
            return new ActionResultImpl(ex);
        }

        if (0 == ret) {
            WRException ex = new WRException(16711681, "Check dynamaic resource grammar is failed.");
            Logger.logE(ex);
            return new ActionResultImpl(ex);
        }

        return new ActionResultImpl();
    }

    /**
     * Compiles the formula and, if it compiles, checks that its data type matches the component
     * property named by jrd_prop. A null formula counts as a grammar failure and stops before the
     * type check.
     */
    private ActionResultImpl checkGrammarAndType(FormulaDef fd, AbStructuredEngine engine, ActionParameter actionParameter, Scope scope) {
        int ret = 1;
        String formulaName = fd.getDispName();
        if (null == fd.getInstName() || 0 == fd.getInstName().trim().length()) {
            formulaName = null;
        }
        JetRptFormula formula = null;
        try {
            formula = DataKit.checkDynamicResourceGrammarWithFormula(scope, fd.getExpression(), formulaName, engine.getResourceStore());
            if (null != formula) {
                ret = 1;
            } else {
                ret = 0;
            }
        } catch (WRException ex) {
            Logger.logE(ex);
            return new ActionResultImpl(ex);
        }

        if (0 == ret) {
            WRException ex = new WRException(16711681, "Check dynamaic resource grammar is failed.");
            Logger.logE(ex);
            return new ActionResultImpl(ex);
        }

        String propName = (String) actionParameter.getRequestParameter("jrd_prop");
        String comp = (String) actionParameter.getRequestParameter("jrd_comp");
        WebReport wr = engine.getWebReport();
        // The component is looked up by jrd_comp across the whole report set and its property by
        // jrd_prop; the non-null test on formula always holds here, because a null formula has
        // already returned.
        JetRptObject jetRptObj = (JetRptObject) wr.getJetRptSet().nameToObject(comp);
        if (null != formula && !ComponentKit.isMatchType(jetRptObj.nameToProperty(propName), formula)) {
            WRException ex = new WRException(524313, "Data type does not match property definition!");
            Logger.logE(ex);
            return new ActionResultImpl(ex);
        }

        return new ActionResultImpl();
    }

    /**
     * Runs the same steps as checkGrammarAndType: compile the formula, fail on a null result, then
     * compare the formula's type with the jrd_prop property of the jrd_comp component.
     */
    private ActionResultImpl checkGrammarAndPropertyType(FormulaDef fd, AbStructuredEngine engine, ActionParameter actionParameter, Scope scope) {
        int ret = 1;
        String formulaName = fd.getDispName();
        if (null == fd.getInstName() || 0 == fd.getInstName().trim().length()) {
            formulaName = null;
        }
        JetRptFormula formula = null;
        try {
            formula = DataKit.checkDynamicResourceGrammarWithFormula(scope, fd.getExpression(), formulaName, engine.getResourceStore());
            if (null != formula) {
                ret = 1;
            } else {
                ret = 0;
            }
        } catch (WRException ex) {
            Logger.logE(ex);
            return new ActionResultImpl(ex);
        }

        if (0 == ret) {
            WRException ex = new WRException(16711681, "Check dynamaic resource grammar is failed.");
            Logger.logE(ex);
            return new ActionResultImpl(ex);
        }

        String propName = (String) actionParameter.getRequestParameter("jrd_prop");
        String comp = (String) actionParameter.getRequestParameter("jrd_comp");
        WebReport wr = engine.getWebReport();
        JetRptObject jetRptObj = (JetRptObject) wr.getJetRptSet().nameToObject(comp);
        // A type mismatch is reported with its own error code, distinct from the grammar-failure
        // code above.
        if (null != formula && !ComponentKit.isMatchType(jetRptObj.nameToProperty(propName), formula)) {
            WRException ex = new WRException(524313, "Data type does not match property definition!");
            Logger.logE(ex);
            return new ActionResultImpl(ex);
        }

        return new ActionResultImpl();
    }
}
