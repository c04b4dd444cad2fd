/*
 * Base class for dictionary-module actions. Its environment check does only the parent's check.
 */
package com.mirevo.web.modules.dictionary.service.action;

import com.mirevo.web.WRException;
import com.mirevo.web.service.action.AbstractAction0;

public abstract class AbstractAction extends AbstractAction0
{
	@Override
	protected void checkActionEnv() throws WRException
	{
		super.checkActionEnv();
	}

}
