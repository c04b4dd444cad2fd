/*
 * Wraps an ID so that it can name an open file across a remote boundary.
 */
package com.mirevo.web;

import com.mirevo.web.util.ID;

/**
 * The handle of a file opened through a FileService: it carries the ID under which the service
 * keeps the open stream, and is equal to another handle with the same ID.
 */
public class FileHandle implements FileService.Handle {

	private static final long serialVersionUID = 1L;

	private ID id;

	public FileHandle(ID id) {
		this.id = id;
	}

	/**
	 * hashCode and equals both go by id, so a handle rebuilt after serialization still finds its
	 * entry.
	 */
	public int hashCode() {
		return id.hashCode();
	}

	public boolean equals(Object o) {
		return (o instanceof FileHandle) && id.equals(((FileHandle) o).id);
	}

	public String toString() {
		return id.toString();
	}
}
