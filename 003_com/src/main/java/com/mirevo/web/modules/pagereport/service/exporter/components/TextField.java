// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;
import com.mirevo.web.util.template.core.ViewLogicImpl;
import jet.datastream.DSParameterField;
import jet.datastream.JRObjectResult;
import jet.web.dhtml.ExportRuntimeInfo;
import jet.webreport.beans.Parameter;

public class TextField {

	public RuntimeInfo ctx;

	public Object dsObj;

	public ComponentBase geom;

	public ViewLogicImpl viewLogic;

	public TextField() {
	}

	public TextField(JRObjectResult jRObjectResult, RuntimeInfo runtimeInfo) {
	}

	public void afterRender() {
	}

	public void beforeRender() {
	}

	public Object buildFieldTextStyle(DSParameterField dSParameterField) {
		return null;
	}

	public Parameter getParameter(ExportRuntimeInfo exportRuntimeInfo, DSParameterField dSParameterField) {
		return null;
	}

	public void initialize(String string) {
	}

	public void render(RenderBuffer renderBuffer) throws WRException {
	}

	public void setProperty(String string, Object object) {
	}

	public Object toHTMLString() {
		return null;
	}

	public int unit2pixel(int i) {
		return 0;
	}
}
