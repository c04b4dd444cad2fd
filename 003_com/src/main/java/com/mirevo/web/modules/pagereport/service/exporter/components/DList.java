// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;
import jet.datastream.JRObjectResult;

public class DList {

	public Object dsObj;

	public DList() {
	}

	public DList(JRObjectResult jRObjectResult, RuntimeInfo runtimeInfo) {
	}

	public void render(RenderBuffer renderBuffer) throws WRException {
	}
}
