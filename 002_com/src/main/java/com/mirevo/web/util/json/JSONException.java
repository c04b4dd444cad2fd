// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.util.json;

public class JSONException extends RuntimeException {

	public JSONException() {
	}

	public JSONException(String string) {
	}
}
