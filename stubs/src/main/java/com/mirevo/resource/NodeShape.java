// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.resource;

public interface NodeShape {

	default int getHeight() {
		return 0;
	}

	default String getId() {
		return null;
	}

	default NodeShape.Type getType() {
		return null;
	}

	public static enum Type {
		RPOLYGON, CIRCLE, IMAGE;
	}
}
