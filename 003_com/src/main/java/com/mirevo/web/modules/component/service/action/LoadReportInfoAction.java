/*
 * Builds report information for a report resource, optionally paired with a catalog resource, from
 * the JSON request parameters "jrd_report" and "jrd_catalog". It sets the report's NLS on NLSKit,
 * creates the info through ResourceKit, frees any attached catalog, and applies the optional
 * full-info flag. The info is returned wrapped in a ResultObjectImpl. Every failure is logged and
 * thrown rather than returned as an error result.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.util.NLSKit;
import com.mirevo.web.modules.resource.service.util.CatalogWrapper;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

/**
 * load report info
 */
public class LoadReportInfoAction extends AbstractAction {

    @Override
    protected ActionResult _doAction(ActionParameter actionParameter) {
        // "jrd_report" must be a JSONObject, while "jrd_catalog" is optional and skipped when
        // null.
        JSONObject jrd_report = (JSONObject)actionParameter.getParameter("jrd_report");
        JSONObject jrd_catalog = (JSONObject)actionParameter.getParameter("jrd_catalog");

        ResourceDef catalogDef = null;
        ResourceDef reportDef;
        try {
            reportDef = ResourceDef.parse(jrd_report);
            if (jrd_catalog != null) {
            	catalogDef = ResourceDef.parse(jrd_catalog);
            }
        } catch (JSONException e) {
            WRException exception = new WRException(196610, e);
            Logger.logE(exception);
            throw exception;
        }

        AbStructuredEngine engine = super.getStructuredEngine();
        // NLSKit holds one shared setting, so it is set from the current report before the report
        // info is created.
        NLSKit.setNLSApplyParam(engine.getWebReport().getNLS());

        ReportInfoImpl reportInfo;
        try {
        	reportInfo = ResourceKit.createReportInfo(E.getUserInfo(), reportDef, catalogDef, true, true);
        	// If creation attached a CatalogWrapper under "catWrap", its catalog is freed before
        	// the info is returned.
        	CatalogWrapper catWrap = (CatalogWrapper)reportInfo.getAttachedObject("catWrap");
        	if (catWrap != null) catWrap.catalog.free();
        } catch (WRException e) {
        	Logger.logE(e);
        	throw e;
        }
        
        // The flag is read from the request parameters, and only a Boolean changes it; a string
        // such as "true" is ignored and the info keeps its default.
        Object fullInfo = actionParameter.getRequestParameter("jrd_fullinfo");
        if (fullInfo != null && (fullInfo instanceof Boolean)) {
            reportInfo.setFullInfo(((Boolean) fullInfo).booleanValue());
        }

        ActionResultImpl actionResult = new ActionResultImpl();
        try {
            actionResult.setResultObject(new ResultObjectImpl(reportInfo));
        } catch (JSONException e) {
            // Failure to convert the info into a result object is reported as 196609, separate
            // from the 196610 used for input parsing.
            WRException exception = new WRException(196609, e);
            Logger.logE(exception);
            throw exception;
        }
        return actionResult;
    }
}
