// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.modules.pagereport.service.exporter.Component;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;

public class Page implements Component {

	public Page() {
	}

	public Page(Object object, RuntimeInfo runtimeInfo) {
	}
}
