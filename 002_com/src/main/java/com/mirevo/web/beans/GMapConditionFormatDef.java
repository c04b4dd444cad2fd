// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.beans;

public class GMapConditionFormatDef {

	public GMapConditionFormatDef() {
	}

	public static ConditionFormatDef parse(String string) {
		return null;
	}
}
