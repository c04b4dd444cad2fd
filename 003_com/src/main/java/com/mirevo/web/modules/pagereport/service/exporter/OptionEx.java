// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.pagereport.service.exporter;

public class OptionEx {

	public OptionEx() {
	}

	public OptionEx(String string) {
	}

	public void setDispValue(String string) {
	}

	public void setFilterFont(String string) {
	}

	public void setMore(boolean b) {
	}

	public void setSelected(Object object) {
	}

	public void setSql(String string) {
	}

	public void setUnavailable(boolean b) {
	}
}
