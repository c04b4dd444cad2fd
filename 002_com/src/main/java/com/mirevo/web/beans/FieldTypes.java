// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.beans;

import com.mirevo.web.Types;

public class FieldTypes {

	public static Types.Type DBFIELD;

	public static Types.Type MAPPICTURE;

	public static Types.Type TEXTFIELD;

	public static Object UNKNOWN;

	public FieldTypes() {
	}

	public static Types.Type getType(Object object) {
		return null;
	}
}
