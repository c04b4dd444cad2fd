// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;

public class FileDef implements ResultObject {

	public FileDef() {
	}

	public FileDef(Integer integer, String string) {
	}

	public FileDef(String string, String string2, Object object) {
	}

	public String getFile() {
		return null;
	}

	public static FileDef parse(Object object) {
		return null;
	}
}
