// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.resstore;

public class ResourceLoadException extends RuntimeException {

	public ResourceLoadException() {
	}
}
