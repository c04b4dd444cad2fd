// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.beans;

import java.util.List;

public class LinkAnchorDef {

	public LinkAnchorDef() {
	}

	public void addInst(String string) {
	}

	public void addValue(String string) {
	}

	public List getInsts() {
		return null;
	}

	public List getValues() {
		return null;
	}
}
