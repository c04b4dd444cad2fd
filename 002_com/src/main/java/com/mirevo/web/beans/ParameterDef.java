/*
 * Describes one parameter definition, adding prompt, limits, formatting, value-list, binding,
 * sorting and nested cascading settings to the data held by DCScope, and converts it to and from
 * JSON. toJSONObject starts from the JSON built by the superclass and adds its own keys, turning
 * valueList, sortBy and cascadings into arrays of their elements' JSON. parse follows the same
 * path: DCScope.parse first fills the inherited part of a new instance, and then the keys of this
 * class are read. Cascading parameters are themselves ParameterDef objects, so both directions
 * recurse through the nesting. The remaining methods are plain accessors with no checks.
 */
package com.mirevo.web.beans;

import com.mirevo.web.beans.create.DCScope;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ParameterDef extends DCScope
{

    /**
     * These are distinct codes, not bit flags: 0x03 equals 0x01 | 0x02, so compare them with ==
     * rather than with a mask.
     */
    public static final int PARAM_TYPE_IN		= 0x01;
    public static final int PARAM_SINGLE		= 0x02;
    public static final int PARAM_CASCADING 	= 0x03;

    private String	dataType;
    /**
     * Written under the JSON key type; parse reads it with optInt and gives no explicit default.
     */
    private int		type;
    private String	prompt;
    private String	limitMin;
    private String	limitMax;
    private String	userFormat;
    private boolean required;			// Cannot be blank
    private boolean multiple;
    private boolean allowAll;
    private boolean allowTypeIn;
    private int		validateType;
    private boolean fromAPI;
    private String	onChange;

    private String  encoding;
    private boolean	blankNull;
    private boolean useCurDateTime;
    private boolean useCurDateTimeBlank;
    /**
     * List of ParameterValueItem; toJSONObject casts each element, so an element of any other type
     * throws ClassCastException.
     */
    private List	valueList;
    private String	bindColumn;
    private String	bindDispColumn;
    private boolean hideParamSingle;
    private boolean distinct;
    private String  rlSecurity;
    private int     sort;// 3 -- SORT BY
    /**
     * List of SortDef, written to JSON only while sort is 3, although parse reads it whenever the
     * key is present.
     */
    private List    sortBy;
    private boolean setAsParam;
    
    // cascading (hierarchical) parameters
    private String  name;
    /**
     * Child ParameterDef objects; toJSONObject and parse each call themselves on every child, so
     * children can carry cascadings of their own.
     */
    private List    cascadings;

    public String getDataType()
    {
        return dataType;
    }

    public void setDataType( String dataType )
    {
        this.dataType = dataType;
    }

    public int getType()
    {
        return type;
    }

    public void setType( int type )
    {
        this.type = type;
    }

    public String getPrompt()
    {
        return prompt;
    }

    public void setPrompt( String prompt )
    {
        this.prompt = prompt;
    }

    public String getLimitMin()
    {
        return limitMin;
    }

    public void setLimitMin( String limitMin )
    {
        this.limitMin = limitMin;
    }

    public String getLimitMax()
    {
        return limitMax;
    }

    public void setLimitMax( String limitMax )
    {
        this.limitMax = limitMax;
    }

    public String getUserFormat()
    {
        return userFormat;
    }

    public void setUserFormat( String userFormat )
    {
        this.userFormat = userFormat;
    }

    public boolean isRequired()
    {
        return required;
    }

    public void setRequired( boolean required )
    {
        this.required = required;
    }

    public boolean isMultiple()
    {
        return multiple;
    }

    public void setMultiple( boolean multiple )
    {
        this.multiple = multiple;
    }

    public boolean isAllowAll()
    {
        return allowAll;
    }

    public void setAllowAll( boolean allowAll )
    {
        this.allowAll = allowAll;
    }

    public boolean isAllowTypeIn()
    {
        return allowTypeIn;
    }

    public void setAllowTypeIn( boolean allowTypeIn )
    {
        this.allowTypeIn = allowTypeIn;
    }

    public int getValidateType()
    {
        return validateType;
    }

    public void setValidateType( int validateType )
    {
        this.validateType = validateType;
    }

    public boolean isFromAPI()
    {
        return fromAPI;
    }

    public void setFromAPI( boolean fromAPI )
    {
        this.fromAPI = fromAPI;
    }

    public String getOnChange()
    {
        return onChange;
    }

    public void setOnChange( String onChange )
    {
        this.onChange = onChange;
    }


    public String getEncoding()
    {
        return( encoding );
    }

    public void setEncoding( String et )
    {
        this.encoding = et;
    }

    public boolean isBlankNull()
    {
        return blankNull;
    }

    public void setBlankNull( boolean blankNull )
    {
        this.blankNull = blankNull;
    }

    public boolean isUseCurDateTime()
    {
        return useCurDateTime;
    }

    public void setUseCurDateTime( boolean useCurDateTime )
    {
        this.useCurDateTime = useCurDateTime;
    }

    public boolean isUseCurDateTimeBlank()
    {
        return useCurDateTimeBlank;
    }

    public void setUseCurDateTimeBlank( boolean useCurDateTimeBlank )
    {
        this.useCurDateTimeBlank = useCurDateTimeBlank;
    }

    public List getValueList()
    {
        return valueList;
    }

    public void setValueList( List valueList )
    {
        this.valueList = valueList;
    }

    public String getBindColumn()
    {
        return bindColumn;
    }

    public void setBindColumn( String bindColumn )
    {
        this.bindColumn = bindColumn;
    }

    public String getBindDispColumn()
    {
        return bindDispColumn;
    }

    public void setBindDispColumn( String bindDispColumn )
    {
        this.bindDispColumn = bindDispColumn;
    }

    public boolean isHideParamSingle()
    {
        return hideParamSingle;
    }

    public void setHideParamSingle( boolean hideParamSingle )
    {
        this.hideParamSingle = hideParamSingle;
    }

    public boolean isDistinct()
    {
        return distinct;
    }

    public void setDistinct( boolean distinct )
    {
        this.distinct = distinct;
    }

    public String getRlSecurity()
    {
        return rlSecurity;
    }

    public void setRlSecurity( String rlSecurity )
    {
        this.rlSecurity = rlSecurity;
    }

    public int getSort()
    {
        return sort;
    }

    public void setSort( int sort )
    {
        this.sort = sort;
    }

    public List getSortBy()
    {
        return sortBy;
    }

    public void setSortBy( List sortBy )
    {
        this.sortBy = sortBy;
    }

    public List getCascadingParams()
    {
        return cascadings;
    }
    
    public void setCascadingParams( List cascadings )
    {
        this.cascadings = cascadings;
    }
    
    // implement ResultObject{{
    public String getObjectClass()
    {
        // Returns the ParameterDef name even for a subclass instance, unlike getClass().getName()
        // in ParamValueDef.
        return( ParameterDef.class.getName() );
    }
    //}}

    public boolean isSetAsParam() {
        return setAsParam;
    }

    public void setSetAsParam(boolean setAsParam) {
        this.setAsParam = setAsParam;
    }
    
    public String getName() {
    	return name;
    }

    public void setName(String name) {
    	this.name = name;
    }
    
    public JSONObject toJSONObject() throws JSONException
    {
        // The superclass builds the object and writes its keys first; the keys below are added to
        // that same object.
        JSONObject json = super.toJSONObject();

        json.put( "name",        name );
        json.put( "dataType",	 dataType		);
        json.put( "type",		 type			);
        json.put( "prompt",		 prompt			);
        json.put( "limitMin",	 limitMin		);
        json.put( "limitMax",	 limitMax		);
        json.put( "userFormat",	 userFormat		);
        json.put( "required",	 required		);
        json.put( "multiple",	 multiple		);
        json.put( "allowAll",	 allowAll		);
        json.put( "allowTypeIn", allowTypeIn	);
        json.put( "validateType",validateType	);
        json.put( "fromAPI",	 fromAPI		);
        json.put( "onChange",	 onChange		);
        json.put( "setAsParam",  setAsParam		);

        json.put( "encoding",    encoding );
        json.put( "blankNull",   blankNull		);
        json.put( "useCurDateTime", useCurDateTime );
        json.put( "useCurDateTimeBlank", useCurDateTimeBlank );
        // The key is left out when the list is null, and parse then leaves valueList null as well.
        if( valueList != null )
        {
            JSONArray json_valueList = new JSONArray();
            ParameterValueItem pvi;
            for( Iterator i=valueList.iterator(); i.hasNext(); )
            {
                pvi = (ParameterValueItem)i.next();
                json_valueList.put(  pvi.toJSONObject() );
            }
            json.put( "valueList",  json_valueList );
        }

        json.put( "bindColumn",		bindColumn 		);
        json.put( "bindDispColumn",	bindDispColumn	);
        json.put( "hideParamSingle",hideParamSingle );
        json.put( "distinct",		distinct		);
        json.put( "rlSecurity",     rlSecurity      );
        json.put( "sort",           sort        );
        // Example: with sort 1, which is the default in parse, or any value other than 3, a set
        // sortBy is not written, so it is lost on a round trip.
        if( sort == 3 && sortBy != null )
        {
            JSONArray json_sortBy = new JSONArray();
            SortDef sortDef;
            for( Iterator i=sortBy.iterator(); i.hasNext(); )
            {
                sortDef = (SortDef)i.next();
                json_sortBy.add( sortDef.toJSONObject() );
            }
            json.put( "sortBy", json_sortBy );
        }
        
        // cascading (hierarchical) parameters
        if( cascadings != null )
        {
        	// Each child is serialized by this same method, so grandchildren end up nested inside
        	// the child's own cascadings array.
        	JSONArray json_cascading = new JSONArray();
            ParameterDef paramDef;
            for( Iterator i=cascadings.iterator(); i.hasNext(); )
            {
                paramDef = (ParameterDef)i.next();
                json_cascading.put( paramDef.toJSONObject() );
            }
            json.put( "cascadings", json_cascading );
        }
        
        return( json );
    }

    public static ParameterDef parse( String jsonText )
    {   
        // Entry point for raw text: the text is turned into a JSONObject and passed to the
        // overload below.
        return( parse( new JSONObject(jsonText) ) );
    }

    public static ParameterDef parse( JSONObject json )
    {
        ParameterDef param = new ParameterDef();

        // Fills the inherited DCScope fields on param before any ParameterDef key is read.
        DCScope.parse( json, param );

        param.setName( json.optString("name") );
        param.setType( json.optInt("type") );
        param.setDataType( json.optString("dataType") );

        param.setPrompt( json.optString("prompt") );
        param.setLimitMin( json.optString("limitMin") );
        param.setLimitMax( json.optString("limitMax") );
        param.setUserFormat( json.optString("userFormat") );
        // Missing boolean flags in this group fall back to an explicit false.
        param.setRequired( json.optBoolean("required", false) );
        param.setAllowAll( json.optBoolean("allowAll", false) );
        param.setMultiple( json.optBoolean("multiple", false) );
        param.setAllowTypeIn( json.optBoolean("allowTypeIn", false) );
        param.setFromAPI( json.optBoolean("fromAPI", false) );
        param.setSetAsParam( json.optBoolean("setAsParam", false) );
        // A missing validateType becomes 0.
        param.setValidateType( json.optInt("validateType", 0) );
        param.setOnChange( json.optString("onChange") );

        param.setEncoding( json.optString("encoding") );
        param.setBlankNull( json.optBoolean("blankNull") );
        // "useCurDateTime" is the key written by toJSONObject; "userCurDateTime" is still accepted
        param.setUseCurDateTime( json.optBoolean("useCurDateTime", json.optBoolean("userCurDateTime")) );
        param.setUseCurDateTimeBlank( json.optBoolean("useCurDateTimeBlank") );
        // Elements are parsed in array order, so positions in valueList match positions in the
        // JSON array.
        JSONArray json_array = json.optJSONArray( "valueList" );
        if( json_array != null )
        {
            List valueList = new ArrayList();
            int pvis = json_array.length();
            for( int i=0; i<pvis; i++ )
            {
                valueList.add( ParameterValueItem.parse(json_array.optJSONObject(i)) );
            }
            param.setValueList( valueList );
        }

        param.setBindColumn( json.optString("bindColumn") );
        param.setBindDispColumn( json.optString("bindDispColumn") );
        param.setHideParamSingle( json.optBoolean("hideParamSingle", false) );
        param.setDistinct( json.optBoolean("distinct", false) );
        param.setRlSecurity( json.optString("rlSecurity") );
        // A missing sort key yields 1, not 0, so the sortBy branch in toJSONObject stays off for
        // such input.
        param.setSort( json.optInt("sort", 1) );
        json_array = json.optJSONArray( "sortBy" );
        // Read regardless of sort: input with sort 1 and a sortBy array keeps the list in memory,
        // but toJSONObject will not write it back.
        if( json_array != null )
        {
            List sortBys = new ArrayList();
            int sbs = json_array.length();
            for( int i=0; i<sbs; i++ )
            {
                sortBys.add( SortDef.parse(json_array.optJSONObject(i)) );
            }
            param.setSortBy( sortBys );
        }
        
        // cascading (hierarchical) parameters
        JSONArray json_cascadings = json.optJSONArray("cascadings");
        if( json_cascadings != null )
        {
        	List l = new ArrayList();
        	int c = json_cascadings.length();
        	for(int ci=0; ci < c; ci++)
        	{
        		// Recursive call: each child goes through DCScope.parse and the full set of keys,
        		// including its own cascadings.
        		l.add( parse(json_cascadings.optJSONObject(ci)) );
        	}
        	param.setCascadingParams(l);
        }

        return( param );
    }

}
