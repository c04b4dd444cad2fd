/*
 * Records the client description sent in "jrd_objdef" on the process before delegating to the
 * default service call. A missing "precision" is filled from the server configuration for the
 * request's User-Agent and written back into the parameters, so the service sees it too. The
 * action is unrestricted.
 */
package com.mirevo.web.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ClientInfoImpl;
import com.mirevo.web.util.json.JSONObject;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.server.util.ServerMiscConfigUtil;

public final class ClientInfoAction extends AbstractAction0 {

    @Override
    protected int _doAction(HttpServletRequest req, HttpServletResponse res) {
        ActionParameter actionP = E.getActionParameter();

        JSONObject clientInfo = (JSONObject) actionP.getRequestParameter("jrd_objdef");
        if (clientInfo != null) {
            if (!clientInfo.containsKey("precision")) {
                int precision = ServerMiscConfigUtil.getServerMiscConfig().getInteractiveReportPrecision(req.getHeader("User-Agent"));
                clientInfo.put("precision", Integer.valueOf(precision));
                actionP.setRequestParameter("jrd_objdef", clientInfo);
            }
            // Stored on the process, so later actions of the same PID can read the client info.
            proc.setAttribute("clientInfo", new ClientInfoImpl(clientInfo));
        }

        return super._doAction(req, res);
    }

    @Override
    public boolean isRestricted() {
        return false;
    }
}
