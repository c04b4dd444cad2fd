/*
 * A reference-count contract: addRef takes a hold, release drops one and count reads the total.
 */
package com.mirevo.web.util;

/**
 * An object that counts the users that hold it.
 */
public interface Referable {
	public void addRef();

	public void release();

	public int count();
}
