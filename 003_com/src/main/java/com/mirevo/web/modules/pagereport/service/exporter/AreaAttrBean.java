// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.pagereport.service.exporter;

public class AreaAttrBean {

	public AreaAttrBean() {
	}

	public void setCoords(String string) {
	}

	public void setDsid(String string) {
	}

	public void setHref(String string) {
	}

	public void setOnClick(String string) {
	}

	public void setShape(String string) {
	}

	public void setTarget(String string) {
	}

	public void setTitle(String string) {
	}
}
