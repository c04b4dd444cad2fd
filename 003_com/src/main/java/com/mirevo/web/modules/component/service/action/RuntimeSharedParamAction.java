/*
 * Pushes shared (group) parameter values to several component engines at once. Engines are looked
 * up by lcid in the set engine stored under the product directory's "lcse" attribute. Values from
 * jrd_objdef are grouped per lcid. Each engine then runs interactive with one common timestamp,
 * and its jet engine, if it has one, reruns with the changed names. The response lists the lcids
 * that got values plus every lcid owning a filter control, under "rptsets".
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.GroupParameter;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.modules.component.service.LCEngineImpl;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;
import com.mirevo.web.modules.component.service.util.filter.FilterCtrl;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.Pair;
import com.mirevo.web.util.json.JSONArray;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jet.rptservice.api.exception.JRScheduleException;

public class RuntimeSharedParamAction extends AbstractAction {
    @Override
    protected ActionResult _doAction(ActionParameter actionParam) {
        // No null check follows, so the "lcse" attribute must already be set on the product
        // directory.
        LCSetEngineImpl dldjsei = (LCSetEngineImpl) E.getProductDir().getAttribute("lcse");

        KVMapDef parameters = null;
        Object objDef = actionParam.getRequestParameter("jrd_objdef");

        // Maps each lcid to a KVMapDef of parameter name to value array.
        Map changedKVMapDefs = new HashMap();

        // If jrd_objdef is not a JSONArray, no engine is updated, but the result still lists the
        // filter-control lcids.
        if (objDef instanceof JSONArray) {
            JSONArray params = (JSONArray) objDef;
            int paramCount = params.length();
            for (int i = 0; i < paramCount; i++) {
                GroupParameter groupParameter = GroupParameter.parse(params.optJSONObject(i));
                // Each pair holds (lcid, parameter name), and all pairs share one value array. For
                // example, pairs (A,p1) and (B,p2) with value ["X"] give A:{p1:["X"]} and
                // B:{p2:["X"]}.
                List<Pair<String, String>> paramNames = groupParameter.getParams();
                String[] paramValues = groupParameter.getValue();

                for (Pair<String, String> paramName : paramNames) {
                    String lcid = paramName.L;
                    String pname = paramName.R;
                    parameters = (KVMapDef) changedKVMapDefs.get(lcid);
                    if (parameters == null) {
                        parameters = new KVMapDef();
                        changedKVMapDefs.put(lcid, parameters);
                    }
                    // When a later group names the same lcid and parameter, it overwrites the
                    // earlier value.
                    parameters.put(pname, paramValues);
                }
            }

            Timestamp actionTime = new Timestamp(System.currentTimeMillis());

            Set<String> changedLcids = changedKVMapDefs.keySet();
            for (String lcid : changedLcids) {
                LCEngineImpl lcEngine = dldjsei.getLCEngine(lcid);
                parameters = (KVMapDef) changedKVMapDefs.get(lcid);
                try {
                    String[] changedParamNames = lcEngine.getParameterEngine().interactive(parameters, actionTime);
                    // Engines without a jet engine only take the new parameter state; nothing is
                    // rerun.
                    if (lcEngine.getJetEngine() != null) {
                        lcEngine.getJetEngine().changeParameterValues(changedParamNames);
                    }
                } catch (WRException e) {
                    Logger.logE(e);
                    return new ActionResultImpl(e);
                } catch (JRScheduleException jse) {
                    WRException wre = new WRException(327682, jse);
                    Logger.logE(wre);
                    return new ActionResultImpl(wre);
                } catch (Throwable t) {
                    WRException wre = new WRException(16711681, t);
                    Logger.logE(wre);
                    return new ActionResultImpl(wre);
                }
            }
        }
        ResultObjectImpl result = new ResultObjectImpl();
        Set<String> keySet = changedKVMapDefs.keySet();
        // Changed lcids come first, then any filter-control lcid not yet present; the contains
        // check keeps the list free of duplicates.
        List<String> lcids = new ArrayList<String>();
        lcids.addAll(keySet);

        List filterCtrs = dldjsei.getFilterCtrlEngine().getAllFilterCtrs();
        if (filterCtrs != null) {
            for (Object fc : filterCtrs) {
                String lcid = ((FilterCtrl) fc).getKey().getLcid();
                if (!lcids.contains(lcid)) {
                    lcids.add(lcid);
                }
            }
        }
        result.put("rptsets", JSONArray.listToJSONArray(lcids));
        Logger.logT("[New] After running dashboard action, the result is " + result.toJSONObject().toString());
        return new ActionResultImpl(result);
    }
}
