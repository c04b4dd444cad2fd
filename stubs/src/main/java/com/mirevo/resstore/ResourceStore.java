// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.resstore;

public class ResourceStore {

	private final DiskStore diskStore = new DiskStore();
	private final MemoryStore memoryStore = new MemoryStore();

	public ResourceStore() {
	}

	public DiskStore getDiskStore() {
		return diskStore;
	}

	public MemoryStore getMemoryStore() {
		return memoryStore;
	}
}
