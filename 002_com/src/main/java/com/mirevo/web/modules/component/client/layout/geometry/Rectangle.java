// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.component.client.layout.geometry;

public class Rectangle {

	public int height;

	public int width;

	public int x;

	public int y;

	public Rectangle() {
	}
}
