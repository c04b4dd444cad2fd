/*
 * Evaluates the formula expression in jrd_objdef and returns its value reformatted with a pattern
 * the caller supplies. ParamUtil.parseExpression checks the expression first. If it passes,
 * evaluateAndFormat evaluates it to text in a fixed date format, parses that text back into a Date
 * and formats it again with the pattern, the chosen locale and the report time zone. A rejected
 * expression comes back as a logged error result.
 */
package com.mirevo.web.modules.resource.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import jet.exception.ParseFormulaFailedException;
import jet.formula.formulaExecutor.ExecFormulaFailedException;
import jet.server.util.ParamUtil;

public class GetExpValueAction extends AbstractAction {
    @Override
    protected ActionResult _doAction(ActionParameter para) {
        ActionResultImpl ari = null;
        JSONObject jsonObj = (JSONObject) para.getRequestParameter("jrd_objdef");
        String str = jsonObj.optString("expression");
        String pattern = jsonObj.optString("pattern");
        boolean checkResult = false;
        try {
            checkResult = ParamUtil.parseExpression(str);
        } catch (ParseFormulaFailedException e) {
            WRException wrException;
            wrException = new WRException(655361, str);
            ari = new ActionResultImpl(wrException);
            Logger.logE(wrException);
        }
        if (checkResult) {
            String ret = null;
            TimeZone timeZone = TimeZone.getDefault();
            // Without user info, the JVM default time zone is kept.
            if (E != null && E.getUserInfo() != null) {
                timeZone = E.getUserInfo().getRptTimeZone();
            }
            Locale locale;
            String country = jsonObj.optString("country");
            String lang = jsonObj.optString("lang");
            // A blank lang uses the user's report locale, or the JVM default when there is no user
            // info. A lang alone gives new Locale(lang). A lang "de" with country "AT" gives new
            // Locale("de", "AT").
            if (lang == null || lang.trim().length() == 0) {
                if (E == null || E.getUserInfo() == null) {
                    locale = Locale.getDefault();
                } else {
                    locale = E.getUserInfo().getRptLocale();
                }
            } else if (country == null || country.trim().length() == 0) {
                locale = new Locale(lang);
            } else {
                locale = new Locale(lang, country);
            }
            ret = evaluateAndFormat(str, pattern, locale, timeZone);
            ari = new ActionResultImpl();
            ari.setResultObject(new ResultObjectImpl(ret));
        } else {
            WRException wrException;
            wrException = new WRException(655361, str);
            ari = new ActionResultImpl(wrException);
            Logger.logE(wrException);
        }
        return ari;
    }

    /**
     * The evaluated text must be parseable with grSysPattern. Evaluation failures and parse
     * failures both surface as WRException 16711681.
     */
    private String evaluateAndFormat(String express, String pattern, Locale locale, TimeZone timeZone) throws WRException {
        String ret = null;
        String grSysPattern = "MM/dd/yyyy HH:mm:ss";
        try {
            ret = ParamUtil.evalExpressionValue(express, grSysPattern);
        } catch (ExecFormulaFailedException e) {
            throw new WRException(16711681, e);
        } catch (ParseFormulaFailedException e) {
            throw new WRException(16711681, e);
        }
        SimpleDateFormat sdf1 = new SimpleDateFormat(grSysPattern);
        try {
            Date ptValueDate = sdf1.parse(ret);
            SimpleDateFormat sdf2 = new SimpleDateFormat(pattern, locale);
            // Only sdf2 gets the zone, so the value is read in the JVM default zone and written in
            // the given zone; the printed clock time can therefore shift between the two.
            sdf2.setTimeZone(timeZone);
            ret = sdf2.format(ptValueDate);
        } catch (ParseException e1) {
            throw new WRException(16711681, e1);
        }
        return ret;
    }
}
