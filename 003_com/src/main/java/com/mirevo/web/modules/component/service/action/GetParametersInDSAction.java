/*
 * Accepts jrd_objdef as a JSONObject, a JSON string or an object cast directly to URLFrameLCDef,
 * and keeps only its catalog and data-source business name. It then builds the parameter node tree
 * for that data source from the catalog universe and returns the first top-level node's children
 * under "params". Failures are returned inside the ActionResultImpl rather than thrown. A parse
 * error or WRException is logged first, while a missing jrd_objdef is returned without logging.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.JNode;
import com.mirevo.web.beans.URLFrameLCDef;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

/**
 * Returns the parameter nodes of a data source in a catalog,
 * described by jrd_objdef.
 */
@SuppressWarnings({ "unused", "unchecked" })
public class GetParametersInDSAction extends AbstractAction {

    @Override
    public ActionResult _doAction(ActionParameter actionParameter) {
        Object def = actionParameter.getRequestParameter("jrd_objdef");

        if (def == null) {
            return new ActionResultImpl(new WRException(524293, "jrd_objdefis null."));
        }
        URLFrameLCDef nodeDef = null;
        try {
            if (def instanceof JSONObject) {
                nodeDef = URLFrameLCDef.parse((JSONObject) def);
            } else if (def instanceof String) {
                nodeDef = URLFrameLCDef.parse((String) def);
            } else {
                nodeDef = (URLFrameLCDef) def;
            }
        } catch (JSONException e) {
            WRException wre = new WRException(196610, e);
            Logger.logE(wre);
            return new ActionResultImpl(wre);
        }

        def = null;

        String dsBizName = nodeDef.getDS();
        String catalog = nodeDef.getCatalog();
        nodeDef = null;

        UserInfo ui = E.getUserInfo();

        JNode node = null;
        ResultObjectImpl result = null;
        try {
            // The catalog universe is located from a resource definition made from the catalog
            // name alone. Only the universe's catalog and the data-source name carry values into
            // buildParameterNodes; the remaining arguments are null or false.
            node = DataKit.buildParameterNodes(ResourceKit.getJetUUniverse(ui,
                    ResourceKit.createResourceDef(ui, catalog, null)).catalog, null,
                    dsBizName, null, null, false);
            result = new ResultObjectImpl();
            // Only the first element of the root's "nodes" array is read, and its own "nodes"
            // become the result, so {nodes:[{nodes:[p1,p2]}]} yields params [p1,p2].
            JSONObject obj = (JSONObject) node.toJSONObject();
            JSONArray params = (JSONArray) obj.get("nodes");
            result.put("params", ((JSONObject) params.get(0)).get("nodes"));
        } catch (JSONException e) {
            WRException wre = new WRException(196610, e);
            Logger.logE(wre);
            return new ActionResultImpl(wre);
        } catch (WRException wre) {
            Logger.logE(wre);
            return new ActionResultImpl(wre);
        }

        node = null;

        ActionResultImpl actionResult = new ActionResultImpl(result);
        result = null;

        return actionResult;
    }

}
