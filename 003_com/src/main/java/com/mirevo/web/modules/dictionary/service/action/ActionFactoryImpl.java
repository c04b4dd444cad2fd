/*
 * Action factory for the dictionary module, which passes its own class to the inherited init as it
 * is built.
 */
package com.mirevo.web.modules.dictionary.service.action;

import com.mirevo.web.AbstractActionFactory;
import com.mirevo.web.ActionFactory;

public final class ActionFactoryImpl extends AbstractActionFactory implements ActionFactory
{
	public ActionFactoryImpl()
	{
		super();
		super.init(this.getClass());
	}
}
