/*
 * Fetches the value data of one parameter field and returns it as JSON. The component is named by
 * the jrd_comp request parameter, and the lookup uses the structured engine's web report, its
 * parameter buffer and the user info. The result is stamped with the action's locale and a time
 * zone before it is converted. A WRException from the lookup passes through unchanged; any other
 * failure is wrapped in a new WRException.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.FieldDataResult;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.util.json.JSONException;

import java.util.TimeZone;

public class GetParamFieldValueAction extends AbstractAction {

    @Override
    protected ActionResult _doAction(ActionParameter actionParameter) {

        String cmpId = (String) actionParameter.getParameter("jrd_comp");
        AbStructuredEngine se = getStructuredEngine();
        UserInfo ui = E.getUserInfo();
        FieldDataResult dataToDisplay = null;
        try {
            dataToDisplay =
                DataKit.getParamFieldValue(cmpId, se.getWebReport(),
                    se.getParamBuf(), ui);
        } catch (WRException wre) {
            throw wre;
        } catch (Throwable t) {
            throw new WRException(16711681, t);
        }

        dataToDisplay.setLocale(locale);
        // The user's own time zone is used when set; a null one falls back to the JVM default, so
        // the result always carries a zone before toJSONObject runs.
        if (ui.getTimeZone() != null)
            dataToDisplay.setTimeZone(ui.getTimeZone());
        else
            dataToDisplay.setTimeZone(TimeZone.getDefault());
        Object jsonResult = null;
        try {
            jsonResult = dataToDisplay.toJSONObject();
        } catch (JSONException e) {
            throw e;
        }

        return new ActionResultImpl(new ResultObjectImpl(jsonResult));
    }

}
