// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.validation;

public class ValidationException extends RuntimeException {

	public ValidationException() {
	}
}
