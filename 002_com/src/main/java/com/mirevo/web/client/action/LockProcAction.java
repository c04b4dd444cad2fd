/*
 * Reads the "jrd_lockproc" parameter, calls enterAction on the process when it is true and
 * exitAction otherwise, then reports default success; isRestricted returns false.
 */
package com.mirevo.web.client.action;

import com.mirevo.web.ActionParameter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LockProcAction extends AbstractAction0 {

	protected int _doAction(HttpServletRequest req, HttpServletResponse res) {
		ActionParameter param = E.getActionParameter();
		Object obj = param.getParameter("jrd_lockproc");
		// A missing value or a non-Boolean value counts as false, so it leads to exitAction.
		boolean b =  (obj instanceof Boolean) ? ((Boolean)obj).booleanValue() : false;

		if (b)
			proc.enterAction();
		else
			proc.exitAction();

		return handleDefaultSuccess();
	}

	public boolean isRestricted() {
		return false;
	}
}
