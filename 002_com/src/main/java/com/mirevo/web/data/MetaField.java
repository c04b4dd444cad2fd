/*
 * Describes one field: instance, display and mapping names, SQL type with scale and precision, a
 * format pattern, a description, and attributes looked up by string key.
 */
package com.mirevo.web.data;

import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;

public interface MetaField extends JSONObject.JSONObjectable, Serializable {
	public String getInstName();
	
	public String getDispName();
	
	public String getMappingName();
	
	public int getSqlType();
	
	public int getScale();
	
	public int getPrecision();
	
	public String getFormatPattern();
	
	public String getDescription();
	
	public Object getAttribute(String key);
	
}
