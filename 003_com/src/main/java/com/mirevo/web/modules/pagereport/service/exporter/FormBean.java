// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.pagereport.service.exporter;

public class FormBean {

	public FormBean() {
	}

	public void setAction(String string) {
	}

	public void setContent(String string) {
	}

	public void setEnable(String string) {
	}

	public void setId(String string) {
	}

	public void setMethod(String string) {
	}

	public void setName(String string) {
	}

	public void setTarget(String string) {
	}
}
