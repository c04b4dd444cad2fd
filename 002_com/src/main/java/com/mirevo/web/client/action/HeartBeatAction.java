/*
 * Handles a heartbeat request entirely through the inherited _doAction, and lets unrestricted
 * callers reach it because isRestricted returns false.
 */
package com.mirevo.web.client.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class HeartBeatAction extends AbstractAction0  {
	
	public boolean isRestricted() {
		return false;
	}

	protected int _doAction(HttpServletRequest req, HttpServletResponse res) {
		return super._doAction(req, res);
	}
}
