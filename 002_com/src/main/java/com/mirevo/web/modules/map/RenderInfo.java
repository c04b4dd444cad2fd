// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.map;

public class RenderInfo {

	public RenderInfo() {
	}

	public Object getHeight() {
		return null;
	}

	public Object getResolution() {
		return null;
	}

	public Object getWidth() {
		return null;
	}
}
