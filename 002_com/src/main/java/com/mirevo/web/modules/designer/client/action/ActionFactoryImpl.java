/*
 * Designer action factory; constructing it passes its own class to AbstractActionFactory's init.
 */
package com.mirevo.web.modules.designer.client.action;

import com.mirevo.web.AbstractActionFactory;
import com.mirevo.web.ActionFactory;

public final class ActionFactoryImpl extends AbstractActionFactory implements ActionFactory {
    public ActionFactoryImpl(){
        super.init(this.getClass());
    }
}
