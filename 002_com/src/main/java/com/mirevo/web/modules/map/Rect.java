// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.map;

public class Rect {

	public Rect() {
	}

	public Object bottom() {
		return null;
	}

	public boolean contains(Point point) {
		return false;
	}

	public Object left() {
		return null;
	}

	public Object right() {
		return null;
	}

	public Object top() {
		return null;
	}

	public void union(Object object) {
	}
}
