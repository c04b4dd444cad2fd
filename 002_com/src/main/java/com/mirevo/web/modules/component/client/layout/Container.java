/*
 * Supplies the border and padding thicknesses of a layout container, read from its style
 * properties as whole numbers. getViewMetricsAndPadding builds on getViewMetrics, which copies
 * getBorderMetrics, so each call re-reads the styles.
 */
package com.mirevo.web.modules.component.client.layout;

public class Container extends LayoutComponent {	 
	private EdgeMetrics borderMetrics;
	
	private EdgeMetrics viewMetrics;
	
	private EdgeMetrics paddedViewMetrics;
	

	public Container () {
		super();
	}
	
	public Container (String id) {
		super(id);
	}
	
	public boolean contains (LayoutComponent component) {
		return false;
	}
	
	public void styleChanged (String style) {
	}
	
	
	/**
	 * Reuses one cached instance but refreshes it on every call; a side's own width wins over
	 * border-width, and 0 is used when neither is set, e.g. border-width 2 with border-left-width
	 * 5 gives left 5 and the rest 2.
	 */
	public EdgeMetrics getBorderMetrics () {
		if (borderMetrics == null) {
			borderMetrics = new EdgeMetrics();
		}
		
		// Style values must parse as plain integers; Integer.parseInt throws NumberFormatException
		// for text such as a unit suffix.
		int bw = getStyle("border-width") == null ? NaN : Integer.parseInt(getStyle("border-width").toString());
		int tw = getStyle("border-top-width") == null ? NaN : Integer.parseInt(getStyle("border-top-width").toString());
		int bbw = getStyle("border-bottom-width") == null ? NaN : Integer.parseInt(getStyle("border-bottom-width").toString());
		int lw = getStyle("border-left-width") == null ? NaN : Integer.parseInt(getStyle("border-left-width").toString());
		int rw = getStyle("border-right-width") == null ? NaN : Integer.parseInt(getStyle("border-right-width").toString());
		
		
		borderMetrics.left =  isNaN(lw) ? (isNaN(bw) ? 0 : bw) : lw;
		borderMetrics.right =  isNaN(rw) ? (isNaN(bw) ? 0 : bw) : rw;
		borderMetrics.top =  isNaN(tw) ? (isNaN(bw) ? 0 : bw) : tw;
		borderMetrics.bottom =  isNaN(bbw) ? (isNaN(bw) ? 0 : bw) : bbw;
		
		return borderMetrics;
	}
	
	public EdgeMetrics getViewMetrics () {
		viewMetrics = getBorderMetrics().cloneIt();
		return viewMetrics;
	}
	
	public EdgeMetrics getViewMetricsAndPadding () {
		// Works on a copy, so adding padding leaves the border metrics untouched; padding-left 3
		// on a left border of 5 gives 8.
		paddedViewMetrics = getViewMetrics().cloneIt();
		
		paddedViewMetrics.left += getStyle("padding-left") == null ? 0 : Integer.parseInt(getStyle("padding-left").toString());
		paddedViewMetrics.right += getStyle("padding-right") == null ? 0 : Integer.parseInt(getStyle("padding-right").toString());
		paddedViewMetrics.top += getStyle("padding-top") == null ? 0 : Integer.parseInt(getStyle("padding-top").toString());
		paddedViewMetrics.bottom += getStyle("padding-bottom") == null ? 0 : Integer.parseInt(getStyle("padding-bottom").toString());
		
		return paddedViewMetrics;
	}
}
