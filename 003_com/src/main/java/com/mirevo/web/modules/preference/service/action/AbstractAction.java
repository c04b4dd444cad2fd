/*
 * Preference-module base action whose environment check defers to AbstractAction0.
 */
package com.mirevo.web.modules.preference.service.action;

import com.mirevo.web.WRException;
import com.mirevo.web.service.action.AbstractAction0;

public class AbstractAction extends AbstractAction0 {

	protected void checkActionEnv() throws WRException {
		super.checkActionEnv();
	}
}
