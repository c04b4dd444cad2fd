/*
 * A value with a real form and a display form that links to its next Level, so members and levels
 * form a chain.
 */
package com.mirevo.web.data;

import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;

public interface Member extends JSONObject.JSONObjectable, Serializable {
	
	public Object getRealValue();
	
	public String getDispValue();
	
	public Level nextLevel();

}
