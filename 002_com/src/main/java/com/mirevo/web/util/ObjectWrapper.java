// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.util;

import com.mirevo.web.util.template.Templates;

public class ObjectWrapper implements Manageable {

	public ObjectWrapper() {
	}

	public ObjectWrapper(ID iD, Templates templates) {
	}

	public Object getObject() {
		return null;
	}

	public void setObject(Templates templates) {
	}
}
