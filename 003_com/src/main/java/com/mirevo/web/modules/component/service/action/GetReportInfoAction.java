/*
 * Returns the structured engine's report info as the result object, or an empty result when there
 * is no engine. An optional jrd_full_res flag sets the report info's full-info mode before it is
 * wrapped. A JSON failure while wrapping is logged and rethrown as a WRException. isRestricted
 * returns false for this action.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ReportInfo;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONException;

public class GetReportInfoAction extends AbstractAction {

    @Override
    protected ActionResult _doAction(ActionParameter actionParameter) {

        AbStructuredEngine se = getStructuredEngine();

        ActionResultImpl actionResult = new ActionResultImpl();

        if (se == null) {
            return actionResult;
        }

        ReportInfo reportInfo = se.getReportInfo();

        Object fullRes = actionParameter.getRequestParameter("jrd_full_res");

        // Only a Boolean value is honoured; a string such as "true" is ignored and the report
        // info's flag is left as it was.
        if (fullRes != null && (fullRes instanceof Boolean)) {
            reportInfo.setFullInfo((Boolean) fullRes);
        }

        try {
            ResultObjectImpl result = new ResultObjectImpl(reportInfo);
            actionResult.setResultObject(result);
        } catch (JSONException e) {
            WRException wre = new WRException(196609, e);
            Logger.logE(wre);
            throw wre;
        }

        return actionResult;
    }

    @Override
    public boolean isRestricted() {
        return false;
    }

}
