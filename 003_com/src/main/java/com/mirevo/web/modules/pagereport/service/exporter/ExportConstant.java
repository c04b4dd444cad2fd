// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.pagereport.service.exporter;

public class ExportConstant {

	public ExportConstant() {
	}

	public static Object[] COLFILTERIMGS() {
		return null;
	}

	public static Object[] COLSORTIMGS() {
		return null;
	}

	public static String[] EVENTS() {
		return null;
	}

	public static Object[] SHAPETYPES() {
		return null;
	}
}
