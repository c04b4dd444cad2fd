// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.resource;

import java.util.List;

public interface ResourceEnv {

	default ColorPattern getColorPattern(String string) {
		return null;
	}

	default List getColorPatternNames() {
		return null;
	}

	default List getColorPatterns(ColorPattern.Filter filter) {
		return null;
	}

	default ShapePattern getShapePattern(String string) {
		return null;
	}

	default List getShapePatternNames() {
		return null;
	}

	default List getShapePatterns(ShapePattern.Filter filter) {
		return null;
	}

	default List getShapePatterns(Object object) {
		return null;
	}
}
