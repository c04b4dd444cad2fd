// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;
import java.awt.Color;
import java.awt.Rectangle;
import jet.datastream.JRObjectResult;

public class VOTable {

	public VOTable() {
	}

	public VOTable(JRObjectResult jRObjectResult, RuntimeInfo runtimeInfo) {
	}

	public Object drawRectangle(Rectangle rectangle, Object object, Color color) {
		return null;
	}

	public void render(RenderBuffer renderBuffer) {
	}
}
