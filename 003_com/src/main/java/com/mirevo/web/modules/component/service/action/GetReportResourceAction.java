/*
 * Returns the resource tree of the current report and its catalog as a JNode, built for the data
 * set type in jrd_dataset_type, or 2 when that parameter is absent. An NLS parameter carried by
 * the web report is applied through NLSKit before the tree is built. Without a structured engine
 * an empty result is returned. A JSON failure and a non-numeric data set type each become a
 * WRException with its own code.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.JNode;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.component.service.util.NLSKit;
import com.mirevo.web.util.json.JSONException;

import jet.reportset.JetRptReport;
import jet.universe.JetUUniverse;
import jet.util.nls.NLSApplyParam;

public class GetReportResourceAction extends AbstractAction {

    @Override
    protected ActionResult _doAction(ActionParameter actionParameter) {

        AbStructuredEngine lcse = getStructuredEngine();

        ActionResultImpl actionResult = new ActionResultImpl();

        if (lcse == null) {
            return actionResult;
        }

        WebReport webReport = lcse.getWebReport();
        JetUUniverse catalog = webReport.getCatalog();
        JetRptReport report = webReport.getJetRptSet().getCurReport();
        NLSApplyParam nlsap = webReport.getNLS();
        // The NLS setting is applied before getReportResource runs; a report without one makes no
        // NLSKit call.
        if (nlsap != null)
            NLSKit.setNLSApplyParam(nlsap);
        int dataSetType = 2;
        JNode reportResource = null;

        try {
            // The value is cast to String and parsed as an int, so "3" gives 3, while "x" throws
            // NumberFormatException and is turned into a WRException.
            if (actionParameter.getRequestParameter("jrd_dataset_type") != null)
                dataSetType = Integer.parseInt((String) actionParameter
                        .getRequestParameter("jrd_dataset_type"));

            reportResource = DataKit.getReportResource(catalog, report,
                dataSetType, E.getUserInfo());
        } catch (JSONException e) {
            throw new WRException(196609, e);
        } catch (NumberFormatException e) {
            throw new WRException(524293, e);
        }

        actionResult.setResultObject(reportResource);

        return actionResult;
    }

}
