/*
 * Holds edge and center constraints for a layout; all six start at the same sentinel value.
 */
package com.mirevo.web.modules.component.client.layout;

public class LayoutConstraints {
	public LayoutConstraints () {
	}
	
	public int top = -2147483638;
	public int right = -2147483638;
	public int left = -2147483638;
	public int bottom = -2147483638;
	public int horizontalCenter = -2147483638;
	public int verticalCenter = -2147483638;
}
