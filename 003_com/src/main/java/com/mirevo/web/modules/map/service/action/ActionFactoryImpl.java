/*
 * Action factory for the map actions, set up at construction by handing the inherited init the
 * runtime class of the instance.
 */
package com.mirevo.web.modules.map.service.action;

import com.mirevo.web.AbstractActionFactory;
import com.mirevo.web.ActionFactory;

/**
 * ActionFactoryImpl is a factory class of actions.
 */
public class ActionFactoryImpl extends AbstractActionFactory implements ActionFactory {

	/**
	 * Creates a new instance.
	 */
	public ActionFactoryImpl() {
		super.init(this.getClass());
	}
}
