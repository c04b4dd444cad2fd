// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.map;

public class Poly {

	public Poly() {
	}

	public void addPoint(PointImpl pointImpl) {
	}

	public Rect getBoundingBox() {
		return null;
	}

	public Point[] getPoints() {
		return null;
	}
}
