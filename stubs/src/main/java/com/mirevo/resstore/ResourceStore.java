// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.resstore;

public class ResourceStore {

	public ResourceStore() {
	}

	public DiskStore getDiskStore() {
		return null;
	}

	public MemoryStore getMemoryStore() {
		return null;
	}
}
