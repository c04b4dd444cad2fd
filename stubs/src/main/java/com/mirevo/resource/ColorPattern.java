// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.resource;

import java.util.List;

public interface ColorPattern {

	default List getColorList() {
		return null;
	}

	default String getPatternName() {
		return null;
	}

	default boolean isForGradient() {
		return false;
	}

	public static class Filter {

		public Filter() {
		}

		public boolean accept(ColorPattern colorPattern) {
			return false;
		}
	}
}
