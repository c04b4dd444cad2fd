/*
 * Saves a link setting on one component of the current report. It parses a link definition from
 * the jrd_objdef string and finds the named component. LinkKit then fills a hashtable, through the
 * conditional or the plain path. The jet engine applies that hashtable as an action, and the
 * result goes through extractActionResult.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.LinkDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.LinkKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.JMap;
import com.mirevo.web.util.json.JSONException;

import java.util.Hashtable;

import jet.controls.JetObject;
import jet.reportset.JetRptReport;
import jet.rptservice.api.SRptSetActionResult;
import jet.rptservice.api.exception.JRScheduleException;

public class SaveLinkDefAction extends AbstractAction {
    @Override
    public ActionResultImpl _doAction(ActionParameter actionParam) {
        JMap params = actionParam.getAllParameters();
        // Read as a string property and parsed here, not taken as a ready JSON object.
        String jsonstr = params.getProperty("jrd_objdef");
        final WebReport webReport = getStructuredEngine().getWebReport();
        LinkDef link = null;
        try {
            // Parse errors are logged and returned as a failed result.
            link = LinkDef.parse(jsonstr);
        } catch (JSONException e) {
            WRException wre = new WRException(196610, e);
            Logger.logE(wre);
            return new ActionResultImpl(wre);
        }
        // doLinkAction throws its errors as WRException, and they pass out of this method
        // unconverted and unlogged.
        SRptSetActionResult result = doLinkAction(link, webReport);

        return extractActionResult(result, webReport);
    }

    /**
     * comp_name is put before LinkKit fills the table and rpt_name after it, so any rpt_name
     * LinkKit sets is replaced by the current report's instance name.
     */
    private SRptSetActionResult doLinkAction(LinkDef link, WebReport webReport) throws WRException {
        JetRptReport curReport = webReport.getJetRptSet().getCurReport();
        JetObject jlco = null;

        String fieldInstName = link.getFieldInstName();
        jlco = curReport.nameToObject(fieldInstName);

        Hashtable link_info = new Hashtable();
        link_info.put("comp_name", fieldInstName);
        // Conditional links and plain links are built by separate LinkKit methods, each given the
        // looked-up component.
        if (link.isConditionalLink()) {
            LinkKit.makeConditionLinkInfo(link, link_info, jlco);
        } else {
            LinkKit.makeLinkInfo(link, link_info, jlco);
        }
        link_info.put("rpt_name", curReport.getInstName());

        SRptSetActionResult action_result = null;
        AbStructuredEngine structuredEngine = getStructuredEngine();
        try {
            // Scheduling failures are wrapped with a code and rethrown without logging.
            action_result = structuredEngine.getJetEngine().doAction(135, link_info);
        } catch (JRScheduleException jrse) {
            WRException wre = new WRException(327682, jrse);
            throw wre;
        }

        // A null engine result is thrown as an error, not returned as an empty result.
        if (action_result == null) {
            WRException wre = new WRException(327683,
                    "SRptSetActionResult is null.");
            throw wre;
        }

        return action_result;
    }
}
