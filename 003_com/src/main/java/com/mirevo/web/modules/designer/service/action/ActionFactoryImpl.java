package com.mirevo.web.modules.designer.service.action;

import com.mirevo.web.AbstractActionFactory;
import com.mirevo.web.ActionFactory;

public final class ActionFactoryImpl extends AbstractActionFactory implements ActionFactory {

	/**
	 * Initializes the factory through the super class's init with this class.
	 */
	public ActionFactoryImpl() {
		// getClass() is always ActionFactoryImpl here, because the class is final.
		super.init(getClass());
	}
}
