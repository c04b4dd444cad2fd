// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.pagereport.service.exporter;

public class SelectOptionBean {

	public SelectOptionBean() {
	}

	public void setAllValueStr(String string) {
	}

	public void setContent(String string) {
	}

	public void setSelected(Object object) {
	}

	public void setValue(String string) {
	}
}
