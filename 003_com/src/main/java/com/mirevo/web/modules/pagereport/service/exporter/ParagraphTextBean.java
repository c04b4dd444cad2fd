// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.pagereport.service.exporter;

public class ParagraphTextBean {

	public ParagraphTextBean() {
	}

	public void setContent(String string) {
	}

	public void setHeight(String string) {
	}

	public void setLeft(String string) {
	}

	public void setTop(String string) {
	}

	public void setWidth(String string) {
	}
}
