/*
 * Adds filter controls to the current report's built-in filter-control container. It reads a
 * "filters" array from the key-value definition, and for each entry converts the definition into
 * control info, builds the control and inserts it. The loop stops at the first failure; controls
 * inserted in earlier passes stay in the report.
 */
package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.FilterControlDef;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.service.action.AbstractAction0;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;

import jet.report.JetRptBnFilterCtrlContainer;
import jet.report.JetRptFilterControl;
import jet.reportLogic.builder.CreateFilterControlActionBuilder;
import jet.reportLogic.builder.InsertOtherObjectActionBuilder;
import jet.reportLogic.objectInfo.FilterControlInfo;
import jet.reportset.JetRptReport;
import jet.universe.JetUUniverse;

public class WCreateFilterCtrlAction extends AbstractAction0 {

    @Override
    public ActionResultImpl _doAction(ActionParameter param) throws WRException {
        ActionResultImpl result = new ActionResultImpl();

        KVMapDef filterCtrlKV = null;
        String defParam = param.getAllParameters().getProperty("jrd_objdef");
        try {
            filterCtrlKV = KVMapDef.parse(defParam);
        } catch (JSONException e) {
            WRException ex = new WRException(196610, e);
            Logger.logE(ex);
            return new ActionResultImpl(ex);
        }

        AbStructuredEngine engine = getStructuredEngine();
        WebReport webReport = engine.getWebReport();
        JetRptReport report = webReport.getJetRptSet().getCurReport();
        JetUUniverse universe = engine.getWebReport().getCatalog();

        FilterControlInfo fcInfo;
        // Each element of the array is expected to be one filter-control definition object.
        JSONArray filters = (JSONArray) filterCtrlKV.get("filters");
        for (int i = 0, len = filters.length(); i < len; i++) {
            FilterControlDef fcDef = FilterControlDef.parse(filters.optJSONObject(i));
            try {
                fcInfo = TemplateKit.convertFilterControlDef(fcDef);
                JetRptFilterControl filterCtrl = (JetRptFilterControl) new CreateFilterControlActionBuilder(fcInfo).build().doAction().get(0);
                // The same built-in container is fetched on every pass, so all controls from one
                // request land in it in array order.
                JetRptBnFilterCtrlContainer container = report.getBuildInFilterCtrlContainer();
                new InsertOtherObjectActionBuilder(universe, report, container, filterCtrl, -1, 0, 0).build().doAction();
            } catch (Exception ex) {
                WRException wRException = new WRException(327682, ex);
                Logger.logE(wRException);
                return new ActionResultImpl(wRException);
            }
        }

        return result;
    }
}
