/*
 * Set up wholly by handing its own runtime class to AbstractActionFactory.init on construction.
 */
package com.mirevo.web.modules.preference.service.action;

import com.mirevo.web.AbstractActionFactory;
import com.mirevo.web.ActionFactory;

public final class ActionFactoryImpl extends AbstractActionFactory implements ActionFactory {

	public ActionFactoryImpl() {
		super.init(getClass());
	}
}
