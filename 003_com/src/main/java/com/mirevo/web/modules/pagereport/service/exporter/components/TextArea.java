// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;
import jet.datastream.DSField;

public class TextArea {

	public TextArea() {
	}

	public TextArea(DSField dSField, RuntimeInfo runtimeInfo) {
	}

	public void render(RenderBuffer renderBuffer) {
	}
}
