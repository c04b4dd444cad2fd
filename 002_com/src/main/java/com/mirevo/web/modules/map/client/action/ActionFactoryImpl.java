/*
 * Creates the map module's actions through AbstractActionFactory, which is set up from this class
 * when it is constructed.
 */
package com.mirevo.web.modules.map.client.action;

import com.mirevo.web.AbstractActionFactory;
import com.mirevo.web.ActionFactory;

public final class ActionFactoryImpl extends AbstractActionFactory implements ActionFactory {

	public ActionFactoryImpl() {
		// Initialises the base factory with this final class's runtime type.
		super.init(getClass());
	}

}
