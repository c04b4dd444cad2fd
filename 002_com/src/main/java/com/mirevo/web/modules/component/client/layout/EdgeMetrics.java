/*
 * Holds the thickness of four edges as public integers; cloneIt returns an independent copy so
 * callers can adjust it without changing the source.
 */
package com.mirevo.web.modules.component.client.layout;

public class EdgeMetrics {
	public int left;
	public int right;
	public int top;
	public int bottom;
	
	public EdgeMetrics () {
		left = 0;
		right = 0;
		top = 0;
		bottom = 0;
	}
	
	public EdgeMetrics (int aleft, int aright, int atop, int abottom) {
		left = aleft;
		right = aright;
		top = atop;
		bottom = abottom;
	}
	
	public static EdgeMetrics EMPTY = new EdgeMetrics(0, 0, 0, 0);

	
	public EdgeMetrics cloneIt () {
		return new EdgeMetrics(this.left, this.right, this.top, this.bottom);
	}
}
