/*
 * A thin wrapper: the result object is whatever ResourceKit.getPageSetup returns, and no request
 * parameter is read.
 */
package com.mirevo.web.modules.resource.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.modules.resource.service.util.ResourceKit;

// 按用户的报表locale获取page setup信息
public class GetPageSetupAction extends AbstractAction {
    @Override
    public ActionResultImpl _doAction(ActionParameter para) {
        return new ActionResultImpl(ResourceKit.getPageSetup(E.getUserInfo().getRptLocale()));
    }
}
