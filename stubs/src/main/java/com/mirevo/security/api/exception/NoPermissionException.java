// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.security.api.exception;

public class NoPermissionException extends RuntimeException {

	public NoPermissionException() {
	}

	public NoPermissionException(String string) {
	}
}
