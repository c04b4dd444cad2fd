// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.util.template;

public interface ViewLogic {

	default void destroy() {
	}

	default Object getValue() {
		return null;
	}

	default ViewLogic getViewLogic(String string) {
		return null;
	}

	default void increase() {
	}

	default int iterations() {
		return 0;
	}

	default void putContextValue(String string, Object object) {
	}

	default void reset() {
	}

	default void setIterations(int i) {
	}

	default void setValue(Object object) {
	}

	default void setVisible(boolean b) {
	}

	default boolean visible() {
		return false;
	}

	public static interface Formatter {

		default String format(Object object, String string) {
			return null;
		}
	}
}
