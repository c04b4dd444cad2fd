/*
 * Runs a report by forwarding the current action parameters to webos.doAction under the process
 * id. It records the product, report set and report ids of the result in the environment and
 * returns the shared result handling. When a jrd_objdef request parameter is present,
 * jrd_datasources from the session's running-parameter query string first replaces the request
 * value.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ActionParameterImpl;
import com.mirevo.web.ActionResult;
import com.mirevo.web.WRException;
import com.mirevo.web.client.ActionEnvImpl;
import com.mirevo.web.util.StringUtil;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Opens and runs a report.
 */
@SuppressWarnings("serial")
public class OpenReportAction extends AbstractAction {

    @Override
    protected int _doAction(HttpServletRequest req, HttpServletResponse res) {
        ActionParameterImpl apm = (ActionParameterImpl) ((ActionEnvImpl) E).getActionParameter();
        if (apm.getRequestParameter("jrd_objdef") != null) {
            Object param = apm.getSessionParameter("JReport_running_parameter");
            // Only a non-empty stored string is parsed; if it has no jrd_datasources, the request
            // value is kept.
            if (param != null && !param.equals("")) {
                Map runParamMap = StringUtil.extractQueryString((String) param);
                String queryDSrcs = (String) runParamMap.get("jrd_datasources");
                if (queryDSrcs != null)
                    apm.setParameter("jrd_datasources", queryDSrcs);
            }
        }

        try {
            ActionResult actionResult = webos.doAction(E.getPID(), ((ActionEnvImpl) E).getActionParameter());
            // The ids are stored before the result is handled, with null passed for the fourth id.
            E.setJRIDs(actionResult.getProductID(), actionResult.getRptsetID(), actionResult
                    .getReportID(), null);
            return super.handleActionResult(actionResult);
        } catch (Throwable t) {
            // Failures are reported through handleWRException instead of propagating; any other
            // throwable is first wrapped with code 16711681.
            WRException error = t instanceof WRException ? (WRException) t : new WRException(
                    16711681, t);
            return super.handleWRException(error);
        }
    }

}
