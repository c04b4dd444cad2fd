// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.security.api.exception;

public class InvalidResource extends RuntimeException {

	public InvalidResource() {
	}
}
