/*
 * Checks the values submitted to one parameter form, named by jrd_comp. The form engine returns an
 * error message, or null when the values pass. A message becomes an error result with code 393219.
 * A JRScheduleException is wrapped and thrown with code 393218, while a WRException is logged and
 * returned as the result.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.component.service.ParameterEngineImpl;
import com.mirevo.web.modules.component.service.ParameterFormEngine;
import com.mirevo.web.service.Logger;

import jet.rptservice.api.exception.JRScheduleException;

public class ParamFormValueValidationAction extends AbstractAction {
    @Override
    public ActionResultImpl _doAction(ActionParameter param) {
        String comp = (String) param.getParameter("jrd_comp");
        ParameterFormEngine paramFormENV = getStructuredEngine()
                .getParamFormENV(comp);
        try {
            String error = paramFormENV
                    .validateParameterValues(ParameterEngineImpl.extractParams(param));
            // A null message means every value passed, and an empty result is returned.
            if (error != null) {
                WRException wre = new WRException(393219,
                        error);
                return new ActionResultImpl(wre);
            }
        } catch (JRScheduleException e) {
            throw new WRException(393218, e);
        } catch (WRException e) {
            Logger.logE(e);
            return new ActionResultImpl(e);
        }
        return new ActionResultImpl();
    }
}
