// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.template.properties;

public class InvisibleSuppressed {

	public InvisibleSuppressed() {
	}

	public static class TemplateHidden {

		public TemplateHidden() {
		}

		public static boolean Is(Object object) {
			return false;
		}
	}
}
