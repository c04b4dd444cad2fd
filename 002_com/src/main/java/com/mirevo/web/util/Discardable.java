/*
 * The contract for releasing held resources once an object is finished.
 */
package com.mirevo.web.util;

/**
 * An object that holds resources until it is destroyed; it is not used after destroy.
 */
public interface Discardable {
	public void destroy();
}
