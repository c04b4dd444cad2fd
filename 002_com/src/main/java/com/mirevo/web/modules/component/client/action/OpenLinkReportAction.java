/*
 * Opens a link from a SimpleLinkDef parsed out of jrd_objdef. Link types 0 and 4 are dispatched
 * through webos under the current PID, after a new terminal ID is allocated whenever the target is
 * not TARGET_SELF. Every other type returns the parsed definition itself as the result. A parse
 * failure is thrown as a WRException.
 */
package com.mirevo.web.modules.component.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.beans.SimpleLinkDef;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class OpenLinkReportAction extends AbstractAction {

    protected int _doAction(HttpServletRequest req, HttpServletResponse res) {
        ActionParameter actionParameter = E.getActionParameter();
        SimpleLinkDef linkDef = null;
        Object oObjDef = actionParameter.getRequestParameter("jrd_objdef");
        try {
            if (oObjDef instanceof JSONObject) {
                linkDef = SimpleLinkDef.parse((JSONObject) oObjDef);
            } else if (oObjDef instanceof String) {
                linkDef = SimpleLinkDef.parse((String) oObjDef);
            } else {
                // Any other parameter type is cast to SimpleLinkDef directly.
                linkDef = (SimpleLinkDef) oObjDef;
            }
        } catch (JSONException e) {
            WRException ex = new WRException(196610, e);
            throw ex;
        }

        ActionResult actionResult = null;

        switch (linkDef.getType()) {
            case 0:
            case 4: {
                int lt = linkDef.getTarget();
                boolean isWebReport = this.getProductType() == ResourceTypes.PROD_WEBREPORT.intType();
                // Outside the web report product the target is forced to TARGET_BLANK, so the link
                // gets a new terminal ID unless that constant equals TARGET_SELF.
                if (!isWebReport) {
                    lt = SimpleLinkDef.TARGET_BLANK;
                }
                if (lt != SimpleLinkDef.TARGET_SELF) {
                    String term = ctx.newPID(req, this.E.getPID());
                    linkDef.setTerminalID(Tools.parseID(term));
                }
                // The definition object itself is stored, not its string form, and it carries the
                // new terminal ID when one was set.
                actionParameter.setParameter("jrd_objdef", linkDef);
                try {
                    actionResult = this.webos.doAction(this.E.getPID(), actionParameter);
                } catch (WRException e) {
                    return super.handleWRException(e);
                }
                return super.handleActionResult(actionResult);
            }
        }
        return super.handleActionResult(linkDef);
    }
}
