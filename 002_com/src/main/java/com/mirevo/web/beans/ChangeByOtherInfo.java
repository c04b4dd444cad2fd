package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;

/**
 * Bean for conditions to service.
 *
 */
public class ChangeByOtherInfo implements Serializable {
	
	/**
	 * value.
	 */
	public String value;
	
	/**
	 * Disp.
	 */
	public String displayValue;

	/**
	 * The type.
	 */
	public int type;

	/**
	 * The constructor of {@link ChangeByOtherInfo} class.
	 */
	public ChangeByOtherInfo() {}
	
	/**
	 * The constructor of {@link ChangeByOtherInfo} class.
	 * 
	 * @param val the real value
	 * @param disp the disp value
	 * @param type the type
	 */
	public ChangeByOtherInfo( String val, String disp, int type ) {
		this.value =  val;
		this.displayValue =  disp;
		this.type =  type;
	}
	
	/**
	 * The constructor of {@link ChangeByOtherInfo} class.
	 * 
	 * @param json the josn object
	 */
	public ChangeByOtherInfo( JSONObject json ) {
		this();
		// The keys "real", "disp" and "type" must match the ones toJSONObject writes, so a bean
		// keeps all three fields through a round trip to JSON.
		this.value =  json.optString( "real" );
		this.displayValue =  json.optString( "disp" );
		this.type =  json.optInt( "type" );
	}
	
	/**
	 * Gets the JSON Object.
	 * 
	 * @return the {@link JSONObject}
	 */
	public JSONObject toJSONObject() {

		JSONObject object = new JSONObject();

		// The value field is written under "real", not "value", and the JSON constructor reads it
		// back from there.
		object.put( "real", this.value );
		object.put( "disp", this.displayValue );
		object.put( "type", Integer.valueOf( this.type ) );

		return object;
	}
}
