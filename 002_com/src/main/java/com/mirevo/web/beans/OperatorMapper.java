// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.beans;

public class OperatorMapper {

	public OperatorMapper() {
	}

	public static String getNameByOp(Object object) {
		return null;
	}

	public static String getOpByName(String string) {
		return null;
	}
}
