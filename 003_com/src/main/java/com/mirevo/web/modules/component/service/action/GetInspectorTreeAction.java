/*
 * Builds the inspector tree for the current web report from its report set and catalog through
 * ResourceKit and returns it as the result object.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.resource.service.util.ResourceKit;

import jet.reportset.JetRptReportSet;

public class GetInspectorTreeAction extends AbstractAction {
    @Override
    public ActionResultImpl _doAction(ActionParameter parameter) throws WRException {
        AbStructuredEngine engine = this.getStructuredEngine();
        WebReport webReport = engine.getWebReport();
        JetRptReportSet reportSet = webReport.getJetRptSet();
        ActionResultImpl result = new ActionResultImpl();
        result.setResultObject(ResourceKit.createInspectorTree(reportSet, webReport.getCatalog()));
        return result;
    }
}
