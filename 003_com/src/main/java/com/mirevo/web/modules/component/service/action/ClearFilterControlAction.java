/*
 * Asks the report engine, through action 134, to clear the filter control of one component on the
 * current report sheet. Only the sheet name and the jrd_comp component name are sent.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.util.JMap;

import java.util.Hashtable;

import jet.rptservice.api.exception.JRScheduleException;

public class ClearFilterControlAction extends AbstractAction {
    @Override
    public ActionResultImpl _doAction(ActionParameter actionParameter) {
        Hashtable<String, Object> parameters = new Hashtable<String, Object>();

        JMap _parameters = actionParameter.getAllParameters();
        AbStructuredEngine engine = getStructuredEngine();
        parameters.put("rpt_name", engine.getWebReport().getCurrentReportSheet());

        String componentName = _parameters.getProperty("jrd_comp");

        // Hashtable.put rejects a null value, so the request must carry jrd_comp.
        parameters.put("comp_name", componentName);

        try {
            return super.extractActionResult(engine.getJetEngine().doAction(134, parameters), engine.getWebReport());
        } catch (JRScheduleException ex) {
            WRException exception = new WRException(327682, ex);
            return new ActionResultImpl(exception);
        }
    }
}
