/*
 * Reads a JSON array from the jrd_objdef request parameter, converts it into grouped parameters
 * with TemplateKit, and stores them as the shared parameters of the LCSetEngineImpl held under the
 * "lcse" attribute.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.util.json.JSONArray;

public class SaveSharedParamAction extends AbstractAction {

    @Override
    protected ActionResult _doAction(ActionParameter param) {
        LCSetEngineImpl lcSetEngine = (LCSetEngineImpl) E.getProductDir().getAttribute("lcse");
        Object sharedParam = param.getRequestParameter("jrd_objdef");
        // Anything that is not a JSON array, including null, is ignored and still answered with an
        // empty result.
        if (sharedParam == null || !(sharedParam instanceof JSONArray)) {
            return new ActionResultImpl();
        }
        lcSetEngine.setSharedParameter(TemplateKit.array2ListGroupParams((JSONArray) sharedParam));
        return new ActionResultImpl();
    }
}
