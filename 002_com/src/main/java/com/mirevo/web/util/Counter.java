/*
 * Hands out increasing numbers starting at 1; the method is synchronized so concurrent callers
 * never get the same number.
 */
package com.mirevo.web.util;

import java.io.Serializable;

/**
 * Counts up from 1; each addRef gives the next number.
 */
public class Counter implements Serializable {

	private static final long serialVersionUID = 1L;

	private int count;

	public synchronized Integer addRef() {
		return Integer.valueOf(++count);
	}
}
