/*
 * Action factory for the resource package. The class is not final, so getClass() would hand a
 * subclass's own class to init.
 */
package com.mirevo.web.modules.resource.client.action;

import com.mirevo.web.AbstractActionFactory;
import com.mirevo.web.ActionFactory;

public class ActionFactoryImpl extends AbstractActionFactory implements ActionFactory {

    public ActionFactoryImpl() {
        super.init(getClass());
    }

}
