/*
 * A base class whose ID is created once, at construction, and never changes.
 */
package com.mirevo.web.util;

/**
 * The base of an object kept by a manager: it gets a unique ID when it is made.
 */
public class ManagedObject implements Manageable {

	private final ID id = Tools.getUniqueID();

	public ID getID() {
		return id;
	}
}
