/*
 * Base class for this module's actions; its environment check only delegates to the inherited
 * check.
 */
package com.mirevo.web.modules.resource.service.action;

import com.mirevo.web.WRException;
import com.mirevo.web.service.action.AbstractAction0;

public class AbstractAction extends AbstractAction0 {
    @Override
    protected void checkActionEnv() throws WRException {
        super.checkActionEnv();
    }
}
