/*
 * Sets values on parameters shared across several report-set engines and returns the resulting
 * parameter groups. When jrd_objdef is a JSONArray, each element is parsed as a group. The group's
 * one value array is set on every (engine id, parameter name) pair it lists, all with one
 * timestamp. Each returned error is tagged with its engine id and collected. The reply comes from
 * the set engine's shared-parameter groups merged with those errors, or from default groups when
 * none are defined.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.GroupParameter;
import com.mirevo.web.beans.JCollection;
import com.mirevo.web.beans.ReportParameterImpl;
import com.mirevo.web.modules.component.service.LCEngineImpl;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.util.Pair;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class CascadingSharedParamAction extends AbstractAction {
    protected ActionResult _doAction(ActionParameter paras) {
        LCSetEngineImpl engine = (LCSetEngineImpl) E.getProductDir().getAttribute("lcse");
        Object jsonObj = paras.getRequestParameter("jrd_objdef");
        Timestamp ts = new Timestamp(System.currentTimeMillis());

        List list = new ArrayList();
        List pairList = null;
        // A request value that is not a JSONArray, null included, sets nothing, but the groups are
        // still built and returned.
        if (jsonObj instanceof JSONArray) {
            try {
                //Parse request data
                JSONArray jsonArray = (JSONArray) jsonObj;
                int sz = jsonArray.length();
                for (int i = 0; i < sz; i++) {
                    JSONObject o = jsonArray.optJSONObject(i);
                    GroupParameter gp = GroupParameter.parse(o);
                    pairList = gp.getParams();
                    // The same values go to every pair of the group, e.g. {"US"} with pairs (A,
                    // country) and (B, region) sets both parameters to "US".
                    String[] values = gp.getValue();
                    Collection errList = null;
                    Iterator itr = pairList.iterator();
                    while (itr.hasNext()) {
                        Pair pair = (Pair) itr.next();
                        String name = pair.L;
                        String param = pair.R;
                        // The left side of the pair is the engine id, and the right side is that
                        // engine's parameter name.
                        LCEngineImpl lce = engine.getLCEngine(name);
                        errList = lce.getParameterEngine().setParameterValue(param, values, ts);

                        //Mark each parameter error with its owning component
                        Iterator itError = errList.iterator();
                        while(itError.hasNext()) {
                            ReportParameterImpl rpi = (ReportParameterImpl) itError.next();
                            // The owner pair records the engine id with the error's parameter
                            // name, so each error carries the engine it came from.
                            rpi.addOwner(new Pair(name, rpi.getName()));
                        }

                        list.addAll(errList);
                    }
                }
            } catch (WRException e) {
                throw e;
            }
        }

        //Without shared parameter groups, build the default groups
        List groups = engine.getSharedParameter();
        // Default groups are built from the engine alone, so the collected errors are not passed
        // in that case.
        if (groups == null || groups.size() == 0) {
            groups = TemplateKit.makeDefaultGroupParameters(engine);
        } else groups = TemplateKit.makeGroupParameters(list, groups);

        ResultObjectImpl resultObject = new ResultObjectImpl(new JCollection(groups));

        return new ActionResultImpl(resultObject);
    }
}
