// stubgen draft: the project's own class, to be written for real from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.web.modules.component.service.AbStructuredEngine;

public class RptsetDir {

	public RptsetDir() {
	}

	public void setAttribute(String string, AbStructuredEngine abStructuredEngine) {
	}
}
