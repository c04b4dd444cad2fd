// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.util.template.core;

public class StaticElement {

	public StaticElement() {
	}

	public StaticElement(String string) {
	}

	public void append(String string) {
	}

	public static Object clone(StaticElement staticElement) {
		return null;
	}
}
