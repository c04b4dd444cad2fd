// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.api.datatypes;

public class Array {

	public Array() {
	}
}
