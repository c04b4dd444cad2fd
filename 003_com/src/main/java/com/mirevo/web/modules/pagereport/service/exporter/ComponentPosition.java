// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.pagereport.service.exporter;

public class ComponentPosition {

	public ComponentPosition() {
	}

	public ComponentPosition(int i, int i2, int i3, int i4) {
	}

	public Object getHeight() {
		return null;
	}

	public Object getLeft() {
		return null;
	}

	public Object getTop() {
		return null;
	}

	public Object getWidth() {
		return null;
	}
}
