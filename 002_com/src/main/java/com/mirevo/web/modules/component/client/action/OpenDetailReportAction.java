/*
 * Opens a detail report for a component. It parses the DetailDef from jrd_objdef, asks
 * GetDetailDefAction for the effective target, and for any target other than 2 allocates a new PID
 * through ctx and sets its parsed ID as the terminal ID. The updated definition is written back to
 * jrd_objdef, and the parameters are dispatched through webos under the current PID. Parse errors
 * and a missing jrd_objdef are thrown, while dispatch errors are returned through
 * handleWRException.
 */
package com.mirevo.web.modules.component.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.create.DetailDef;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class OpenDetailReportAction extends AbstractAction {

    protected int _doAction(HttpServletRequest req, HttpServletResponse res) {
        ActionParameter actionParameter = E.getActionParameter();
        Object oObjDef = actionParameter.getRequestParameter("jrd_objdef");
        if (oObjDef == null) {
            throw new WRException(524293, "jrd_objdef");
        }

        DetailDef detailDef = null;
        try {
            if (oObjDef instanceof JSONObject) {
                detailDef = DetailDef.parse((JSONObject) oObjDef);
            } else if (oObjDef instanceof String) {
                detailDef = DetailDef.parse((String) oObjDef);
            } else {
                detailDef = (DetailDef) oObjDef;
            }
        } catch (JSONException e) {
            throw new WRException(196610, e);
        }

        String cName = (String) actionParameter.getRequestParameter("jrd_comp");
        int dt = this.getDetailTarget(cName, detailDef);
        // For target 2 the definition keeps the terminal ID it already has.
        if (dt != 2) {
            String term = ctx.newPID(req, this.E.getPID());
            detailDef.setTerminalID(Tools.parseID(term));
        }
        // The definition is stored back as its string form, replacing the request's value for the
        // dispatch below.
        actionParameter.setParameter("jrd_objdef", detailDef.toString());
        ActionResult actionResult = null;
        try {
            actionResult = this.webos.doAction(this.E.getPID(), actionParameter);
        } catch (WRException ex) {
            return super.handleWRException(ex);
        }

        return super.handleActionResult(actionResult);
    }

    /**
     * Sends the definition as a JSON object, together with the component ID, to
     * GetDetailDefAction, and reads the target from the DetailDef it returns. Integer.parseInt
     * throws for a non-numeric property; a value of "2" gives 2.
     */
    private int getDetailTarget(String compID, DetailDef def) {
        ActionParameter gcap = this.E.getActionParameter().cloneIt("GetDetailDefAction");
        gcap.setParameter("jrd_objdef", def.toJSONObject());
        gcap.setParameter("jrd_comp", compID);
        ActionResult res = this.webos.doAction(this.E.getPID(), gcap);
        DetailDef newDef = (DetailDef) res.getResultObject();
        int dt = newDef.getTarget();
        // target 4 falls back to the user's "target" property
        if (dt == 4) {
            String sdt = (String) this.user.getProperty("target");
            if (sdt != null) {
                dt = Integer.parseInt(sdt);
            }
        }
        return dt;
    }
}
