/*
 * Unrestricted action that only writes a fixed trace line and returns 0 without storing any
 * Result.
 */
package com.mirevo.web.client.action;

import com.mirevo.web.service.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class ClientLogAction extends AbstractAction0 {
    @Override
    protected int _doAction(HttpServletRequest req, HttpServletResponse res) {
        Logger.logT("JS log info.....");
        return 0;
    }

    @Override
    public boolean isRestricted() {
        return false;
    }
}
