// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.util.template.core;

public class ElementNode {

	public Object eleName;

	public int eleType;

	public ElementNode() {
	}

	public ElementNode(int i, String string) {
	}

	public int getType() {
		return 0;
	}
}
