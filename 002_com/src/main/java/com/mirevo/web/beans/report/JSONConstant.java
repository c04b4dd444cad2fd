package com.mirevo.web.beans.report;

/**
 * These strings are the short keys on the wire. Changing one breaks every reader still expecting
 * the old key.
 */
public class JSONConstant {
	
	  /**
	   * specify the graph type property, such as shape, table, etc
	   */
	  public static final String RptGraphType    = "gt";
	  /**
	   * These are values of the RptGraphType key, not keys themselves. "text" equals RptText, so
	   * only the position in the JSON tells a type value from a text key.
	   */
	  public static final String RptGraphTypeText = "text";
	  
	  public static final String RptGraphTypeShape = "shape";
	  public static final String RptGraphTypePicture = "pic";
	  public static final String RptGraphTypeArea = "area";
	  public static final String RptGraphTypeDIV = "div";
	  public static final String RptGraphTypeRECT = "rect";
	  
	  public static final String RptShapeParttenId = "spid";
	  
	  /**
	   * The x position of center of the circle
	   */
	  public static final String RptCenterX      = "cx";
	  
	  /**
	   * The y position of center of the circle
	   */
	  public static final String RptCenterY      = "cy";
	  
	  /**
	   * The radius of the circle
	   */
	  public static final String RptRadius       = "r";
	  
	  /**
	   * specify the current render column, used for filling cross data field.
	   */
	  public static final String RptCurrentColumn = "CC";
	  
	  /**
	   * specify the current value of the rendering column
	   */
	  public static final String RptCurrentValue = "CV";
	  
	  /**
	   * text of the field
	   */
	  public static final String RptText = "text";
	  
	  /**
	   * x position of field
	   */
	  public static final String RptX = "x";
	  
	  /**
	   * y position of field
	   */
	  public static final String RptY = "y";
	  
	  /**
	   * width of field
	   */
	  public static final String RptWidth = "width";
	  
	  /**
	   * height of field
	   */
	  public static final String RptHeight = "height";

	  /**
	   * the property that indicates which style is active
	   */
	  public static final String RptFillStroke = "fillStroke";

	  /**
	   * the fill style
	   */
	  public static final String RptFillStyle       = "fillStyle";

	  /**
	   * the stroke style
	   */
	  public static final String RptStrokeStyle     = "strokeStyle";

	  /**
	   * the style of the font
	   */
	  public static final String RptFont            = "font";
	  
	  
	  public static final String RptBackgroundColor            = "bgc";
	  
	  public static final String RptGradientType = "gdt";
	  /**
	   * Value of the RptGradientType key. Only linear is defined here.
	   */
	  public static final int RptGradientTypeLinear = 1;
	  
	  public static final String RptColorSpaceType = "cst";
	  
	  /**
	   * Values of the RptColorSpaceType key: 0 means RGB and 1 means HSL.
	   */
	  public static final int RptColorSpaceTypeHSL = 1;
	  public static final int RptColorSpaceTypeRGB = 0;
	  
	  
	  /**
	   * Gradient keys: middle color, middle position, begin color and end color.
	   */
	  public static final String RptGradientMiddleColor = "gmc";
	  public static final String RptGradientMiddlePosition = "gms";
	  public static final String RptGradientBeginColor = "gbc";
	  public static final String RptGradientEndColor = "gec";
	  
	  /**
	   * specify the template instance name
	   */
	  public static final String RptInstanceName = "tin";
	  
	  /**
	   * header of legend
	   */
	  public static final String RptLegendHeader = "lh";
	  
	  /**
	   * legend body
	   */
	  public static final String RptLegendBody = "lb";
	  
	  /**
	   * all graphs
	   */
	  public static final String RptGraphs = "gs";

	  /**
	   * geo layer in geo map type.
	   */
	  public static final String RptGeoLayers = "geoLayers";

	  public static final String RptAttrs = "attrs";

	  public static final String RptRptImage = "image";
	  
	  public static final String RptGroupValues = "groupValues";
	  
	  public static final String RptCanDrillDown = "dd";
	  public static final String RptCanDrillUp = "du";

	  public static final String RptTitle = "title";

	  public static final String RptLineWidth = "lineWidth";
	  public static final String RptPolys = "pps";
	  public static final String RptHidden = "hi";

	  /**
	   * border color
	   */
	  public static final String RptBorderColor = "bdc";

	  /**
	   * border width
	   */
	  public static final String RptBorderWidth = "bdw";
	  
	  /**
	   * z-order
	   */
	  public static final String RptZOrder = "zo";

}
