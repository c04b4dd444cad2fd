// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.pagereport.service.exporter;

import jet.web.dhtml.ExportRuntimeInfo;

public class ExporterExt {

	public ExporterExt() {
	}

	public ExporterExt(ExportRuntimeInfo exportRuntimeInfo) {
	}

	public void destroy() {
	}

	public byte[] export() {
		return null;
	}

	public void generateCSS(RenderBuffer renderBuffer) {
	}

	public RuntimeInfo getRuntimeInfo() {
		return null;
	}
}
