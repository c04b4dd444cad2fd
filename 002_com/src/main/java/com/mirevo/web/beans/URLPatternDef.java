// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.beans;

public class URLPatternDef {

	public URLPatternDef() {
	}

	public void setRType(int i) {
	}

	public void setType(int i) {
	}

	public void setValue(String string) {
	}
}
