/*
 * Looks up the field named by "jrd_fields" in the current report. If the field's nearest data
 * container is a crosstab, it asks LinkKit for the field's link anchor definition; for any other
 * container the result holds null. WRExceptions are logged and rethrown. Every other throwable,
 * including a failed cast, is wrapped as error 16711681, logged and thrown.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.LinkAnchorDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.LinkKit;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.service.Logger;

import jet.report.JetRptCTCrossTab;
import jet.report.JetRptField;

public class LoadLinkAnchorAction extends AbstractAction {

    @Override
    protected ActionResult _doAction(ActionParameter actionParameter) {
        String jrd_fields = (String) actionParameter.getParameter("jrd_fields");

        LinkAnchorDef link = null;
        AbStructuredEngine structuredEngine = this.getStructuredEngine();
        try {
            WebReport webReport = structuredEngine.getWebReport();
            JetRptField field = (JetRptField) webReport.getJetRptSet().getCurReport().nameToObject(jrd_fields);
            // Only crosstab containers produce anchors, so a field in any other container gets a
            // null link.
            if (TemplateKit.getMatchedParentComponent(field, TemplateKit.DCs) instanceof JetRptCTCrossTab) {
                link = LinkKit.getCrosstabLinkAnchorDef(webReport.getCatalog(), field);
            }
        } catch (WRException e) {
            Logger.logE(e);
            throw e;
        } catch (Throwable e) {
            WRException exception = new WRException(16711681, e);
            Logger.logE(exception);
            throw exception;
        }
        return new ActionResultImpl(link);
    }
}
