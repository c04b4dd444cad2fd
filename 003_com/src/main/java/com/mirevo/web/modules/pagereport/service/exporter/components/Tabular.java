// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.modules.pagereport.service.exporter.Component;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;
import jet.datastream.JRObjectResult;

public class Tabular implements Component {

	public Tabular() {
	}

	public Tabular(JRObjectResult jRObjectResult, RuntimeInfo runtimeInfo) {
	}
}
