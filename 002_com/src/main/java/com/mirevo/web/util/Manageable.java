// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.util;

public interface Manageable {

	default void addRef() {
	}

	default int count() {
		return 0;
	}

	default ID getID() {
		return null;
	}

	default void release() {
	}
}
