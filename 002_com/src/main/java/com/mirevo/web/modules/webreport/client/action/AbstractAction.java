/*
 * Base for webreport actions: before the shared environment check it caches the action parameters
 * in reqParams and adds default jrd_product and j$vm_app request parameters when the request lacks
 * them.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.client.action.AbstractAction0;
import com.mirevo.web.util.JMap;

@SuppressWarnings("serial")
public class AbstractAction extends AbstractAction0 {

    /**
     * Filled by checkActionEnv and read by subclasses in _doAction, so it stays null until that
     * check has run.
     */
    protected ActionParameter reqParams;

    @Override
    protected void checkActionEnv() {
        reqParams = E.getActionParameter();
        JMap params = reqParams.getAllParameters();

        if (!params.containsKey("jrd_product"))
            reqParams.setRequestParameter("jrd_product", "webreport");
        if (!params.containsKey("j$vm_app"))
            reqParams.setRequestParameter("j$vm_app", "jreport-webstudio");

        super.checkActionEnv();
    }

}
