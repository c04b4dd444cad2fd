/*
 * Lists the style names whose change invalidates a component's properties or its size. Font styles
 * appear in both sets, while border style, border width and padding names appear only in the size
 * set.
 */
package com.mirevo.web.modules.component.client.layout;

import java.util.HashSet;

public class StyleManager {
	public static final HashSet propertyInvalidatingStyles;
	public static final HashSet sizeInvalidatingStyles;
	
	 static {
		propertyInvalidatingStyles = new HashSet();
		sizeInvalidatingStyles = new HashSet();
		
		propertyInvalidatingStyles.add("font-family");  
		propertyInvalidatingStyles.add("font-size"); 
		propertyInvalidatingStyles.add("font-weight");  
		propertyInvalidatingStyles.add("font-style");
		
		sizeInvalidatingStyles.add("font-family");
		sizeInvalidatingStyles.add("font-size");
		sizeInvalidatingStyles.add("font-weight");  
		sizeInvalidatingStyles.add("font-style");
		sizeInvalidatingStyles.add("border-style");
		sizeInvalidatingStyles.add("border-left-style");
		sizeInvalidatingStyles.add("border-right-style");
		sizeInvalidatingStyles.add("border-top-style");
		sizeInvalidatingStyles.add("border-bottom-style");
		// These width and padding names are the ones Container parses for its border and padding
		// metrics, so a change to any of them alters the measured size of a Canvas.
		sizeInvalidatingStyles.add("border-width");
		sizeInvalidatingStyles.add("border-left-width");
		sizeInvalidatingStyles.add("border-right-width");
		sizeInvalidatingStyles.add("border-top-width");
		sizeInvalidatingStyles.add("border-bottom-width");
		sizeInvalidatingStyles.add("padding-left");
		sizeInvalidatingStyles.add("padding-top");
		sizeInvalidatingStyles.add("padding-right");
		sizeInvalidatingStyles.add("padding-bottom");
		sizeInvalidatingStyles.add("");
	}
}
