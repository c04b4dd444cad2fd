// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.pagereport.service.exporter;

public class ChartLabelAreaBean {

	public ChartLabelAreaBean() {
	}

	public void setChartlabelIName(String string) {
	}

	public void setDsid(String string) {
	}

	public void setLabelH(String string) {
	}

	public void setLabelImg(String string) {
	}

	public void setLabelW(String string) {
	}

	public void setLabelpos(String string) {
	}

	public void setObjtype(String string) {
	}
}
