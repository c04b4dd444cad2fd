/*
 * Handles a browser navigation request (back, forward or reset) and reports which report sets the
 * client must redraw. For the web-report product, a command table holding the current sheet, the
 * navigate type and the filter-control type is sent to the jet engine, and the engine's reply is
 * converted. Otherwise the filter-control engine of the set engine stored under the "lcse"
 * attribute makes the move and returns component keys. Each non-URL-frame engine with a non-empty
 * navigator list then gets a ResultSet, and every report set id touched goes into a "rptsets" JSON
 * array.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ComponentActionResult;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.beans.ResultSet;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.FilterCtrlEngine;
import com.mirevo.web.modules.component.service.LCEngineImpl;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;
import com.mirevo.web.modules.component.service.URLFrameLCEngineImpl;
import com.mirevo.web.modules.component.service.util.ComponentKey;
import com.mirevo.web.modules.component.service.util.filter.FilterCtrlTool;
import com.mirevo.web.util.JMap;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jet.rptservice.api.exception.JRScheduleException;

public class BrowserNavigatorAction extends AbstractAction {
    protected ActionResult _doAction(ActionParameter actionPara) {
        // The product type chooses between one structured engine with a single report and a set
        // engine that holds many engines keyed by report-set id.
        if (getProductType() == ResourceTypes.PROD_WEBREPORT.intType()) {
            //Navigator action of web reports
            ActionResultImpl actionResult = null;
            Hashtable cmdPara = new Hashtable();
            JMap requestJMap = actionPara.getAllParameters();
            AbStructuredEngine engine = this.getStructuredEngine();
            cmdPara.put("rpt_name", engine.getWebReport().getCurrentReportSheet());
            cmdPara.put("navigate_type", requestJMap.getProperty("jrd_type"));
            // When the request has no jrd_filter_ctrl_type, "1" is sent.
            cmdPara.put("filter_control_type",
                    requestJMap.getProperty("jrd_filter_ctrl_type", "1"));

            try {
                // A scheduling exception is wrapped in an error result instead of being thrown, so
                // the caller gets an ActionResultImpl in both cases.
                actionResult = super.extractActionResult(engine.getJetEngine().doAction(132, cmdPara), engine.getWebReport());
            } catch (JRScheduleException e) {
                WRException wrException = new WRException(327682, e);
                actionResult = new ActionResultImpl(wrException);
            }

            return actionResult;
        } else {
            ActionResultImpl actionResult = null;
            LCSetEngineImpl lcSetEngine = (LCSetEngineImpl) E.getProductDir().getAttribute("lcse");
            FilterCtrlEngine filterCtrlEngine = lcSetEngine.getFilterCtrlEngine();
            String navType = (String) actionPara.getRequestParameter("jrd_navType");

            // Integer.parseInt throws NumberFormatException when jrd_navType is missing or not
            // numeric. Values other than 0, 1 and 2 leave compList null, so no keys are collected
            // and only navigator states are returned.
            int nt = Integer.parseInt(navType);
            List compList = null;
            if (nt == 0) {
                //back
                compList = filterCtrlEngine.back();
            } else if (nt == 1) {
                //forward
                compList = filterCtrlEngine.forward();
            } else if (nt == 2) {
                //reset
                compList = filterCtrlEngine.clearAll();
            }

            // The list keeps report set ids in first-seen order and skips repeats, e.g. keys with
            // lcids A, B, A give [A, B].
            List rptSets = new ArrayList();

            // A null compList counts as empty, so the loop does not run.
            int sz = (compList == null) ? 0 : compList.size();
            for (int j = 0; j < sz; j++) {
                ComponentKey compKey = (ComponentKey) compList.get(j);
                String rptset_id = compKey.getLcid();
                if (!rptSets.contains(rptset_id)) rptSets.add(rptset_id);
            }

            ResultObjectImpl objImpl = new ResultObjectImpl();
            Map lceMap = lcSetEngine.getLCEngineMap();
            if (lceMap != null) {
                Iterator itr = lceMap.keySet().iterator();
                while (itr.hasNext()) {
                    String id = (String) itr.next();
                    LCEngineImpl lcEngine = lcSetEngine.getLCEngine(id);
                    // URL-frame engines get no ResultSet, although their id can already be in
                    // rptSets if a component key named them.
                    if (lcEngine instanceof URLFrameLCEngineImpl) continue;

                    // canBack and canForward are read after back, forward or clearAll has run, so
                    // the navigator state shows the position after this move.
                    List cList = FilterCtrlTool.getNavigagorResult(lcEngine.getWebReport(), filterCtrlEngine.canBack(), filterCtrlEngine.canForward());
                    if (cList != null && cList.size() > 0) {
                        ResultSet rs = new ResultSet();
                        Iterator ls = cList.iterator();
                        while (ls.hasNext()) {
                            ComponentActionResult result = (ComponentActionResult) ls.next();
                            rs.addResult(result);
                        }

                        // Each key whose lcid equals this engine id, ignoring case, adds a
                        // level-0, op-4 entry named by the key's instance.
                        if (compList != null) {
                            Iterator cItr = compList.iterator();
                            while (cItr.hasNext()) {
                                ComponentKey compKey = (ComponentKey) cItr.next();
                                if (compKey.getLcid().equalsIgnoreCase(id)) {
                                    ComponentActionResult result = new ComponentActionResult();
                                    result.setLevel(0);
                                    result.setOp(4);
                                    result.setName(compKey.getInst());
                                    rs.addResult(result);
                                }
                            }
                        }

                        // Only engines with a non-empty navigator list appear in the result object
                        // under their own id.
                        objImpl.put(id, rs);

                        // This lists the engine even when none of its components changed, so its
                        // navigator state is still sent.
                        if (!rptSets.contains(id)) rptSets.add(id);
                    }
                }
            }

            try {
                // If the id list cannot be turned into JSON, an error result is returned in place
                // of the partly filled result object.
                objImpl.put("rptsets", JSONArray.listToJSONArray(rptSets));
            } catch (JSONException e) {
                WRException wrException = new WRException(196609, e);
                return new ActionResultImpl(wrException);
            }

            actionResult = new ActionResultImpl(objImpl);
            return actionResult;
        }
    }
}
