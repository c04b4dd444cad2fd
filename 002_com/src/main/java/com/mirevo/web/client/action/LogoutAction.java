/*
 * Kills the current process through the context and reports default success; isRestricted returns
 * false.
 */
package com.mirevo.web.client.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class LogoutAction extends AbstractAction0 {

	public boolean isRestricted() {
		return false;
	}

	public int _doAction(HttpServletRequest req, HttpServletResponse res) {
		ctx.killProcess(proc);
		return handleDefaultSuccess();
	}
}
