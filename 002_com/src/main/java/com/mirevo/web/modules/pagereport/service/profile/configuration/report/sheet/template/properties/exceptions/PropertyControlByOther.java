// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.template.properties.exceptions;

public class PropertyControlByOther extends RuntimeException {

	public PropertyControlByOther() {
	}
}
