/*
 * Collects the properties of every hidden component in the current report and sends them, together
 * with the current report sheet name, to the Jet engine's doAction with action code 115.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.util.TemplateKit;

import java.util.Hashtable;
import java.util.List;

import jet.reportLogic.objectInfo.MultiCompPropsParamInfo;
import jet.rptservice.api.exception.JRScheduleException;

public class ShowAllHiddenComponentAction extends AbstractAction {


    @Override
    public ActionResultImpl _doAction(ActionParameter param) {
        Hashtable params = new Hashtable();
        ActionResultImpl result;
        AbStructuredEngine structuredEngine = getStructuredEngine();
        params.put("rpt_name", structuredEngine.getWebReport().getCurrentReportSheet());
        List multiParamsList = TemplateKit.getAllHiddenComponentProperties(structuredEngine.getWebReport().getJetRptSet().getCurReport());

        params.put("multiple_component_properties_info", multiParamsList.toArray(new MultiCompPropsParamInfo[0]));
        try {
            // The engine reply is converted by extractActionResult; a JRScheduleException is
            // wrapped as a WRException in the result without being logged.
            result = super.extractActionResult(structuredEngine.getJetEngine().doAction(115, params), structuredEngine.getWebReport());
        } catch (JRScheduleException e) {
            WRException w = new WRException(327682, e);
            result = new ActionResultImpl(w);
        }
        return result;
    }
}
