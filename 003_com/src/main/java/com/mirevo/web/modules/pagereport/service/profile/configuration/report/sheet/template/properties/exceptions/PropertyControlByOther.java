/*
 * Unchecked, so InvisibleSuppressed.TemplateHidden.Is can throw it without declaring it; it
 * carries no message and no cause.
 */
package com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.template.properties.exceptions;

/**
 * Thrown when a property of a template element changes at runtime or is controlled by another
 * property, so the report configuration cannot set it.
 */
public class PropertyControlByOther extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
