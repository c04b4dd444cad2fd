/*
 * Insertion-ordered map used as a result payload, which renders itself as JSON text through
 * toJSONObject.
 */
package com.mirevo.web;

import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class ResultObjectImpl extends LinkedHashMap implements ResultObject
{
    public ResultObjectImpl() {
    }
    /**
     * Puts the single value under DEFAULT_KEY, so it reads back with get("data").
     */
    public ResultObjectImpl( Object data ) {
    	super.put( DEFAULT_KEY, data );
    }
    public ResultObjectImpl( String key, Object data ) {
    	super.put( key, data );
    }

    public String getObjectClass() {
    	return getClass( ).getName( );
    }

    /**
     * If building the JSON throws any Exception, this returns the plain map form instead, so
     * callers of toString do not see a conversion error.
     */
    public String toString()
    {
        try
        {
			return toJSONObject( ).toString();
        }
        catch( Exception ex )
        {
        	return super.toString( );
        }
    }
    
    public JSONObject toJSONObject( ) throws JSONException
    {
    	return new JSONObject( (Map) this );
    }
    

    public static final transient String DEFAULT_KEY = "data";

	private static final long serialVersionUID = -1235223540202244329L;
}
