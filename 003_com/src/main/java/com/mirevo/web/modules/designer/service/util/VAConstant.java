/*
 * Shared integer codes for the designer: font style flags, render types, stroke and fill styles,
 * the canvas size limit and identifiers for header, legend and filter areas.
 */
package com.mirevo.web.modules.designer.service.util;

public interface VAConstant
{
	/**
	 * Each font style is its own power of two, so styles combine with bitwise OR; for example,
	 * bold plus italic gives 1 | 2 = 3.
	 */
	public static final int FONT_BOLD = 1;
	public static final int FONT_ITALIC = 2;
	public static final int FONT_UNDER_LINE = 4;
	public static final int FONT_STRIKE_LINE = 8;
	
	public static final int RENDER_TYPE_TEXT = 0;
	public static final int RENDER_TYPE_BAR = 1;
	public static final int RENDER_TYPE_LINE = 2;
	public static final int RENDER_TYPE_PIE = 3;
	public static final int RENDER_TYPE_SHAPE = 4;
	public static final int RENDER_TYPE_POLYGONLINE = 5;
	
	public static final int STROKE_NORMAL = 0;
	
	public static final int FILL_SOLID = 0;
	
	/**
	 * The canvas may be at most 8192 by 8192.
	 */
	public static final int CANVAS_MAX_WIDTH = 8192;
	public static final int CANVAS_MAX_HEIGHT = 8192;
	
	public static final int ROW_DBHEADER = 0;
	public static final int ROW_AXISHEADER = 1;
	public static final int COL_DBHEADER = 2;	
	public static final int COL_AXISHEADER = 3;	
	public static final int LEGEND = 4;
	public static final int FILTER = 5;
}
