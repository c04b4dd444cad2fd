/*
 * The base action class of the map module; all its behavior comes from AbstractAction0.
 */
package com.mirevo.web.modules.map.client.action;

import com.mirevo.web.client.action.AbstractAction0;

@SuppressWarnings("serial")
public class AbstractAction extends AbstractAction0 {

	/**
	 * Adds no checks of its own and only defers to AbstractAction0.
	 */
	@Override
	protected void checkActionEnv() {
		super.checkActionEnv();
	}

}
