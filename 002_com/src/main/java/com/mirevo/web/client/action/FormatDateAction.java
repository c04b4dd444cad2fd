/*
 * Converts a date sent in "jrd_objdef" into formatted strings using the user's locale. A numeric
 * "dateMs" is used directly; otherwise "dateStr" is parsed with "pattern". The date is then
 * formatted with the optional "dispPattern" and with "pattern", and the outcome is stored under
 * the ticket as a KVMapDef. Errors are reported in the map with a "msg" rather than thrown.
 */
package com.mirevo.web.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.client.ActionEnvImpl;
import com.mirevo.web.client.Logger;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.cs.util.APIUtil;

public class FormatDateAction extends AbstractAction0 {

    @Override
    protected int _doAction(HttpServletRequest req, HttpServletResponse res) {
        ActionParameter actionParam = E.getActionParameter();
        JSONObject jrd_objdef = (JSONObject) actionParam.getRequestParameter("jrd_objdef");

        // parse date string from parameter map:
        Date d = null;
        try {
            // A missing or non-numeric "dateMs" throws JSONException, which is swallowed, leaving
            // d null so "dateStr" is parsed below.
            long dateMs = jrd_objdef.getLong("dateMs");
            d = new Date(dateMs);
        } catch (JSONException je) {
            // swallow, in this case we should find date string to parse in "dateStr":
        }

        boolean bOK = true;// flag indicating the result of the parameter conversion:
        int errCode = 0;
        String dispDate = "";
        String realDate = "";
        String msg = "";
        try {
            // "pattern" is required. Its absence, or an absent "dateStr" when d is null, lands in
            // the JSONException catch with code 196610.
            String toPattern = jrd_objdef.getString("pattern");
            String dispPattern = jrd_objdef.optString("dispPattern", null);

            // convert date string to date (only if d is null)
            SimpleDateFormat sdf = null;
            if (d == null) {
                String dateStr = jrd_objdef.getString("dateStr");
                sdf = new SimpleDateFormat(toPattern, locale);
                d = sdf.parse(dateStr);
            }
            // convert date to display date (only if dispPattern has a value):
            if (dispPattern != null && dispPattern.trim().length() > 0) {
                sdf = new SimpleDateFormat(dispPattern, locale);
                dispDate = sdf.format(d);
            }
            // convert date to real date (only if toPattern has a value):
            if (toPattern != null && toPattern.trim().length() > 0) {
                sdf = new SimpleDateFormat(toPattern, locale);
                realDate = sdf.format(d);
            }
        } catch (JSONException je) {
            Logger.logE(new WRException(196610, je));
            bOK = false;
            errCode = 196610;
            if (je != null)
                msg = APIUtil.escapeHtmlSpecialChars(je.getMessage());
        } catch (ParseException pe) {
            // Unparseable "dateStr" text gives code 1. The exception message is HTML-escaped
            // before it goes into "msg".
            Logger.logE(new WRException(1, pe));
            bOK = false;
            errCode = 1;
            if (pe != null)
                msg = APIUtil.escapeHtmlSpecialChars(pe.getMessage());
        }

        // create KVMapDef to hold the results:
        KVMapDef resultMap = new KVMapDef();
        // Success maps carry dateMs, dispDate and realDate; failure maps carry only "msg".
        resultMap.put("success", bOK);
        if (bOK) {
            resultMap.put("dateMs", (d != null ? Long.valueOf(d.getTime()) : ""));
            resultMap.put("dispDate", dispDate);
            resultMap.put("realDate", realDate);
        } else {
            resultMap.put("msg", msg);
        }

        // create result object:
        ActionResultImpl impl = new ActionResultImpl(resultMap);

        // store the result under this action's ticket:
        ((ActionEnvImpl) E).setResult(super.getTicket(), impl);

        return errCode;
    }
}
