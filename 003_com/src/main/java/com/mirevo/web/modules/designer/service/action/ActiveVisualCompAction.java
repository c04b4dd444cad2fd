/*
 * Action that adds nothing of its own and returns the base class's empty success result.
 */
package com.mirevo.web.modules.designer.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;

public final class ActiveVisualCompAction extends AbstractAction {
	@Override
	protected ActionResult _doAction(ActionParameter ap) {
		return super._doAction(ap);
	}
}
