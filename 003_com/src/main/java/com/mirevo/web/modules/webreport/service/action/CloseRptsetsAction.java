/*
 * Closes each report set listed under rptsetids in the jrd_objdef parameter and answers with E's
 * current IDs. If jrd_objdef is missing, nothing is closed.
 */
package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.service.action.AbstractAction0;
import com.mirevo.web.util.RelationTable;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.VFile;

import java.util.Iterator;

public final class CloseRptsetsAction extends AbstractAction0 {

    protected ActionResult _doAction(ActionParameter param) {
        JSONObject jrd_objdef = (JSONObject) param.getParameter("jrd_objdef");

        if (jrd_objdef != null) {
            JSONArray arl_rpsids = jrd_objdef.optJSONArray("rptsetids");
            Iterator it = arl_rpsids.iterator();

            while (it.hasNext()) {
                // Each array entry must be a String or the cast throws.
                String rptsetID = (String) it.next();

                closeRptset(rptsetID);
            }
        }

        ActionResultImpl result = new ActionResultImpl();

        result.setPID(E.getPID());
        result.setJRIDs(E.getProductID(), E.getRptsetID(), E.getReportID());

        return result;
    }


    /**
     * Resolves the report set directory under E.getProductDir(), and an unknown ID does nothing.
     * The engine stored under "engine" is closed only when its count() is 0, but its relation is
     * removed either way. The relation table is read from the engine before the directory is
     * deleted and destroyed.
     */
    private void closeRptset(String rptsetID) {
        VFile rptsetDir = E.getProductDir().getFile(rptsetID);


        if (rptsetDir != null) {
            Object obj = rptsetDir.getAttribute("engine");

            if (obj != null) {
                AbStructuredEngine engine = (AbStructuredEngine) obj;

                if (engine.count() == 0) {
                    engine.closeEngine();
                }

                RelationTable relTbl = engine.getWebReport().getRelationTable();

                relTbl.delRelation(Tools.parseID(rptsetID));
            }
            E.getProductDir().delete(rptsetID);
            rptsetDir.destroy();
        }
    }
}
