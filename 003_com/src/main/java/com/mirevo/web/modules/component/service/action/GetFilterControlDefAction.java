/*
 * Returns the definition of one filter control of the current report. The control named by
 * jrd_comp is looked up and its FilterControlInfo is obtained through the control object logic.
 * TemplateKit then converts that info against the current report into the value stored under
 * "jrd_fc".
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.util.JMap;

import jet.report.JetRptFilterControl;
import jet.reportLogic.objectInfo.FilterControlInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;

public class GetFilterControlDefAction extends AbstractAction {
    @Override
    public ActionResultImpl _doAction(ActionParameter parameter) throws WRException {
        JMap allParameters = parameter.getAllParameters();
        AbStructuredEngine engine = this.getStructuredEngine();
        String name = allParameters.getProperty("jrd_comp");
        JetRptReport report = engine.getWebReport().getJetRptSet().getCurReport();
        // The name must resolve to a JetRptFilterControl; an object of another type fails this
        // cast with a ClassCastException.
        JetRptFilterControl control = (JetRptFilterControl)(Object)report.nameToObject(name);
        FilterControlInfo filterControlInfo = ObjectLogicFactory.getControlObjectLogic().getFilterControlInfo(control);
        ActionResultImpl result = new ActionResultImpl();
        JetRptReport curReport = engine.getWebReport().getJetRptSet().getCurReport();
        ResultObjectImpl resultObject = new ResultObjectImpl();
        resultObject.put("jrd_fc",TemplateKit.convertFilterControlInfo(filterControlInfo,curReport));
        result.setResultObject(resultObject);
        return result;
    }
}
