/*
 * Removes one named component from the current report sheet by sending op 99 to the jet engine
 * with the sheet name and the "jrd_comp" parameter. The engine result is converted through
 * extractActionResult. A JRScheduleException becomes an error result with code 327682. After a
 * successful removal, if the name resolves in the report set to a JetRptFilterControl, the engine
 * drops its cached filter-control query.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.util.JMap;

import java.util.Hashtable;

import jet.report.JetRptFilterControl;
import jet.rptservice.api.exception.JRScheduleException;

/**
 * This class represents the removal of rptset component.
 *
 */
public class RemoveComponentAction extends AbstractAction {

    /* (non-Javadoc)
     * @see com.mirevo.web.modules.component.service.action.AbstractAction#_doAction(com.mirevo.web.ActionParameter)
     */
    @Override
    public ActionResultImpl _doAction(ActionParameter parameter) {
        // Hashtable rejects null values, so both the current sheet name and jrd_comp must be
        // non-null when they are put.
        Hashtable params = new Hashtable();
        JMap jmap = parameter.getAllParameters();
        AbStructuredEngine engine = getStructuredEngine();
        params.put("rpt_name", engine.getWebReport().getCurrentReportSheet());
        params.put("comp_name", jmap.getProperty("jrd_comp"));
        ActionResultImpl rslt = null;
        try {
            rslt = extractActionResult(engine.getJetEngine().doAction(99, params), engine.getWebReport());
        } catch (JRScheduleException jt) {
            WRException e = new WRException(327682, jt);
            rslt = new ActionResultImpl(e);
        }
        // Only a successful removal clears the cache; a failed one leaves any cached query in
        // place.
        if (rslt.isOK()) {
            String compName = jmap.getProperty("jrd_comp");
            WebReport wr = engine.getWebReport();
            Object component = wr.getJetRptSet().nameToObject(compName);
            if (component instanceof JetRptFilterControl) {
            	engine.removeCachedFCQuery(compName);
            }
        }
        return rslt;
    }

}
