/*
 * Defines a layout manager that stores shared properties by name, with the listed constants as
 * keys, and collects components whose properties, size or display list are invalid until
 * validateNow processes them; isInvalid reports pending work.
 */
package com.mirevo.web.modules.component.client.layout;

public interface ILayoutManager {
	public static String LAYOUT_PROP_ID_GENERATOR = "IDGenerator";
	public static String LAYOUT_PROP_LOCALE = "locale";
	public static String LAYOUT_PROP_TIMEZONE = "timeZone";
	public static String LAYOUT_PROP_INFO_CACHE = "infoCache";
	public static String LAYOUT_PROP_NLS_DIC_CACHE = "nlsDictCache";
	public static String LAYOUT_PROP_IS_HIGH_PRECISION = "isHighPrecision";
	
	public Object getLayoutProperty (String name);
	
	public void putLayoutProperty (String name, Object property);
	
	public void invalidateProperties (LayoutComponent component);
	
	public void invalidateSize (LayoutComponent component);
	
	public void invalidateDisplayList (LayoutComponent component);
	
	public void validateNow ();
	
	public boolean isInvalid ();
}
