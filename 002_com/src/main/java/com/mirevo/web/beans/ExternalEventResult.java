// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;

public class ExternalEventResult implements ResultObject {

	public ExternalEventResult() {
	}

	public void addAPIKey(String string, String string2, String string3, Object object) {
	}

	public void removeAPIKey() {
	}
}
