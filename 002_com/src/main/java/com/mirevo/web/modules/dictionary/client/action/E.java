// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.dictionary.client.action;

import com.mirevo.web.ActionParameter;

public class E {

	public E() {
	}

	public static ActionParameter getActionParameter() {
		return null;
	}
}
