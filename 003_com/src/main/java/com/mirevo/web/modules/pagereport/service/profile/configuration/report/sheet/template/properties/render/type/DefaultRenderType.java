/*
 * A switch on the java.sql.Types code: only LONGVARBINARY and BLOB give 3, and every other code,
 * unknown ones included, gives 0.
 */
package com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.template.properties.render.type;

import java.sql.Types;

/**
 * The render type a new field gets from its SQL type: BLOB and LONGVARBINARY data is shown as an
 * image (3), anything else as text (0).
 */
public class DefaultRenderType {

	public static int Get(int sqlType) {
		switch (sqlType) {
		case Types.LONGVARBINARY:
		case Types.BLOB:
			return 3;
		default:
			return 0;
		}
	}
}
