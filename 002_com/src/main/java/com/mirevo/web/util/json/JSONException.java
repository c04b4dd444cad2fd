/*
 * Signals text that is not JSON, or a value that is missing or of the wrong type; the constructor
 * taking a cause reuses the cause's message.
 */
package com.mirevo.web.util.json;

/**
 * Thrown when a text is no JSON, or a value is missing or of another type.
 */
public class JSONException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public JSONException(String message) {
		super(message);
	}

	public JSONException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
