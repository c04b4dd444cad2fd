// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.util.template.core;

import com.mirevo.web.util.template.Templates;

public class DynamicElement extends Templates {

	public DynamicElement() {
	}

	public DynamicElement(int i, String string) {
	}

	public void append(Object object) {
	}
}
