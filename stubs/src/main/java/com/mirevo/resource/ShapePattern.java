// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.resource;

import java.util.List;

public interface ShapePattern {

	default String getPatternName() {
		return null;
	}

	default List getShapeList() {
		return null;
	}

	public static class Filter {

		public Filter() {
		}

		public boolean accept(ShapePattern shapePattern) {
			return false;
		}
	}
}
