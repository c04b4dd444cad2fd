/*
 * Applies a named CSS style to the current report and then records the chosen name under the
 * "style" key of the key-value map in the report's `templateName`.
 */
package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.ComponentKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.service.action.AbstractAction0;
import com.mirevo.web.util.json.JSONException;

import java.util.Vector;

import jet.reportset.JetRptReport;
import jet.universe.JetUUniverse;

public class WApplyStyleAction extends AbstractAction0 {

    @Override
    public ActionResultImpl _doAction(ActionParameter param) throws WRException {
        ActionResultImpl result = new ActionResultImpl();

        String styleName = param.getAllParameters().getProperty("jrd_sn");
        String styleNameParam;

        // A null name or "None" in any letter case becomes "None"; any other name gets a "<CSS>"
        // suffix, for example "Blue" becomes "Blue<CSS>".
        if (styleName != null && !"None".equalsIgnoreCase(styleName))
            styleNameParam = styleName + "<CSS>";
        else
            styleNameParam = "None";

        WebReport webReport = getStructuredEngine().getWebReport();
        JetRptReport report = webReport.getJetRptSet().getCurReport();
        try {
            // The style is applied before the template map is touched, so a failure returns early
            // and leaves `templateName` unchanged.
            applyStyle(report, styleNameParam, webReport.getCatalog());
        } catch (WRException e) {
            Logger.logE(e);
            return new ActionResultImpl(e);
        }

        String templateName = report.templateName.get();
        KVMapDef kvMapDef = null;
        try {
            kvMapDef = KVMapDef.parse(templateName);
        } catch (JSONException e) {
            kvMapDef = new KVMapDef();
        }
        // The raw request value is stored without the "<CSS>" suffix, for example "Blue", and any
        // other keys already in the map are kept.
        kvMapDef.put("style", styleName);
        report.templateName.set(kvMapDef.toString());

        getCurrentStatus();

        return result;
    }

    /**
     * Wraps the single report in a `Vector` because `ComponentKit.applyCSSStyle` takes a
     * collection of reports together with the report itself.
     */
    private void applyStyle(JetRptReport jetRptReport, String styleName, JetUUniverse universe) throws WRException {
        Vector reports = new Vector();
        reports.add(jetRptReport);

        ComponentKit.applyCSSStyle(universe, jetRptReport, reports, styleName);
    }

}
