/*
 * Returns the system color patterns filtered by jrd_cp_type: 0 selects the discrete filter and 1
 * the gradient filter.
 */
package com.mirevo.web.modules.resource.service.action;

import com.mirevo.resource.ResourceEnv;
import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.beans.ColorPatternImpl;
import com.mirevo.web.modules.resource.service.util.SystemResource;

import java.util.List;

public class GetColorPatternsAction extends AbstractAction {
    @Override
    protected ActionResult _doAction(ActionParameter para) {
        Integer colorPatternType = (Integer) para.getRequestParameter("jrd_cp_type");
        List colorPatterns = null;
        // Patterns come from the shared system resource environment, not from any user store.
        ResourceEnv resEnv = SystemResource.getResourceEnv();
        // Any other type value leaves the list null, and that null is still wrapped and returned
        // as the result object.
        if (colorPatternType.intValue() == 0) {
            colorPatterns = resEnv.getColorPatterns(ColorPatternImpl.DiscreteFilter);
        } else if (colorPatternType.intValue() == 1) {
            colorPatterns = resEnv.getColorPatterns(ColorPatternImpl.GradientFilter);
        }
        ActionResultImpl result = new ActionResultImpl();
        ResultObjectImpl resultObject = new ResultObjectImpl(colorPatterns);
        result.setResultObject(resultObject);
        return result;
    }

}
