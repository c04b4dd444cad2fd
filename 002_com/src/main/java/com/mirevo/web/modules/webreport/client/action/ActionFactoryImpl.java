package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.AbstractActionFactory;
import com.mirevo.web.ActionFactory;

/**
 * This class is a subclass of <code>AbstractActionFactory</code>.
 */
public final class ActionFactoryImpl extends AbstractActionFactory implements ActionFactory {

    public ActionFactoryImpl() {
        // Initialises the base factory with this final class's runtime type.
        super.init(getClass());
    }

}
