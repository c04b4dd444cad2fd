// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.template.properties.render.type;

public class DefaultRenderType {

	public DefaultRenderType() {
	}

	public static int Get(int i) {
		return 0;
	}
}
