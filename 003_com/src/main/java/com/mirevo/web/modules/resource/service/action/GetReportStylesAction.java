/*
 * Returns the report styles supported for the user as a JCollection result. This is the same list
 * that GetProductConstantsAction sends for type 2.
 */
package com.mirevo.web.modules.resource.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.beans.JCollection;
import com.mirevo.web.modules.resource.service.util.ResourceKit;

public class GetReportStylesAction extends AbstractAction {
    @Override
    public ActionResultImpl _doAction(ActionParameter para) {
        JCollection jc = new JCollection(ResourceKit.getSupportedReportStyles(E.getUserInfo()));
        return new ActionResultImpl(jc);
    }
}
