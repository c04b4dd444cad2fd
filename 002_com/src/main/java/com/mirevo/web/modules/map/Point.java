// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.map;

public class Point {

	public Point() {
	}

	public Point cloneIt() {
		return null;
	}

	public int getX() {
		return 0;
	}

	public int getY() {
		return 0;
	}
}
