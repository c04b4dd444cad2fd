/*
 * Pairs an object with the id given at construction, so it can be kept as a Manageable. The id has
 * no setter and stays fixed, while setObject can replace the object.
 */
package com.mirevo.web.util;

/**
 * Holds an object under an ID, so a manager can keep it.
 */
public class ObjectWrapper implements Manageable {

	private ID id;

	private Object object;

	public ObjectWrapper(ID id, Object object) {
		this.id = id;
		this.object = object;
	}

	public ID getID() {
		return id;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}
}
