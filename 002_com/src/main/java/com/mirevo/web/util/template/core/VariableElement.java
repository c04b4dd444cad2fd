// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.util.template.core;

public class VariableElement {

	public VariableElement() {
	}

	public VariableElement(String string) {
	}
}
