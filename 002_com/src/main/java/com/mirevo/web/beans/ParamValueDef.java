/*
 * Holds one parameter's chosen values and converts it to and from a JSON object with the keys
 * name, type, isAll, value, dispValue and attrs. toJSONObject copies the value list, the display
 * list and the attribute map into JSON arrays and an object, and writes each of those three keys
 * only when its field is non-null. parse reads the same keys back and fills the lists and the map
 * through the add methods, which create them on first use. A null list stays absent on a round
 * trip. An empty list is written as an empty array but comes back null, because parse then never
 * calls addValue.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ParamValueDef implements ResultObject {

    private String	name;			// parameter name
    /**
     * Stays null until setValue or the first addValue; toJSONObject expects every element to be a
     * String.
     */
    private List	value;			// values (multiple allowed)
    private List	displayValue;	// display values
    private String	type;
    private boolean all;
    /**
     * Keys and values must be Strings for the casts in toJSONObject; addAttribute creates it as a
     * HashMap, so the order of keys in the JSON is not fixed.
     */
    private Map		attributes;		// Map of attribute value.

    public ParamValueDef()
    {
    }

    /**
    {
        "name": "paramName",
        "type": "paramType",
        "isAll": false,
        "value": [ "value1", ... ],
        "dispValue": [ "value", ... ],
        "attrs": { "key": "value", ... }
    }
    */
    public Object toJSONObject() throws JSONException
    {
        JSONObject json = new JSONObject();

        json.put( "name",  name );
        json.put( "type",  type );
        json.put( "isAll", all );

        if( value != null )
        {
            JSONArray array = new JSONArray();
            for( Iterator i=value.iterator(); i.hasNext(); )
            {
                // The cast throws ClassCastException if a non-String element was placed in the
                // list through setValue.
                String v = (String)i.next();
                array.add( v );
            }
            json.put( "value", array );
        }

        if( displayValue != null )
        {
            JSONArray array = new JSONArray();
            for( Iterator i=displayValue.iterator(); i.hasNext(); )
            {
                String dv = (String)i.next();
                array.add( dv );
            }
            json.put( "dispValue", array );
        }

        if( attributes != null )
        {
            JSONObject attq = new JSONObject();

            for( Iterator i=attributes.keySet().iterator(); i.hasNext(); )
            {
                String key  = (String)i.next();
                attq.put( key, (String)attributes.get(key) );
            }

            json.put( "attrs", attq );
        }

        return( json );
    }
    
    public static ParamValueDef parse( JSONObject json ) throws JSONException
    {
        ParamValueDef pv = new ParamValueDef();

        pv.setName( json.optString("name") );
        pv.setType( json.optString("type") );
        // Each list or map below is filled only when its key holds an array or object, so a
        // missing key leaves that field null rather than empty.
        pv.setAll( json.optBoolean("isAll") );

        String v;   // value is not JSON object.
        JSONArray array = json.optJSONArray( "value" );
        if( array != null )
        {
            int n = array.length();
            for( int i=0; i<n; i++ )
            {
                v = array.optString( i );
                pv.addValue( v );
            }
        }

        array = json.optJSONArray( "dispValue" );
        if( array != null )
        {
            int n = array.length();
            for( int i=0; i<n; i++ )
            {
                v = array.optString( i );
                pv.addDisplayValue( v );
            }
        }

        JSONObject attq = json.optJSONObject( "attrs" );
        if( attq != null )
        {
            String key;
            // Each key of attrs becomes one attribute entry, added in the key-set order of the
            // JSON object.
            for( Iterator i=attq.keySet().iterator(); i.hasNext(); )
            {
                key = (String)i.next();
                pv.addAttribute( key, attq.optString(key) );
            }
        }

        return( pv );
    }


    // implement ResultObject{{
    public String getObjectClass()
    {
        // Reports the runtime class, so a subclass instance gives its own name rather than
        // ParamValueDef.
        return( this.getClass().getName() );
    }
    //}}

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public List getValue()
    {
        return value;
    }

    public void setValue(List value)
    {
        this.value = value;
    }

    /**
     * If setValue stored a caller's list, this appends to that same list object; if the field is
     * null, a new ArrayList is started.
     */
    public void addValue( String value )
    {
        if( this.value == null )
        {
            this.value = new ArrayList();
        }
        this.value.add(value);
    }

    public List getDisplayValue()
    {
        return displayValue;
    }

    public void setDisplayValue( List displayValue )
    {
        this.displayValue = displayValue;
    }

    public void addDisplayValue( String dv )
    {
        if( this.displayValue == null )
        {
            this.displayValue = new ArrayList();
        }
        this.displayValue.add(dv);
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public boolean isAll()
    {
        return all;
    }

    public void setAll(boolean all)
    {
        this.all = all;
    }

    public Map getAttributes()
    {
        return attributes;
    }

    public void setAttributes( Map attributes )
    {
        this.attributes = attributes;
    }

    /**
     * Lazily creates a HashMap; adding an existing name replaces its earlier value.
     */
    public void addAttribute( String name, String attValue )
    {
        if( this.attributes == null )
        {
            this.attributes = new HashMap();
        }
        this.attributes.put( name, attValue );
    }
}
