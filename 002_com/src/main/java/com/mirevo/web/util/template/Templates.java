// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.util.template;

import java.util.Iterator;

public class Templates {

	public Templates() {
	}

	public void destroy() {
	}

	public String getName() {
		return null;
	}

	public Object getStaticText() {
		return null;
	}

	public int getType() {
		return 0;
	}

	public Iterator iterator() {
		return null;
	}

	public long lastModified() {
		return 0;
	}

	public void setLastModified(long l) {
	}
}
