/*
 * Wraps a JSON filter selection and reads the selected values, an include flag and a select-all
 * flag from it. A null JSON object marks a null query, and for it every getter returns its empty
 * result: null for the values and false for the flags.
 */
package com.mirevo.web.modules.designer;

import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FilterValue
{
    private JSONObject json = null;

    public FilterValue(JSONObject json)
    {
        this.json = json;
    }

    public boolean isNullQuery()
    {
        return json == null;
    }

    /**
     * Returns null when there is no JSON or no values array; otherwise it adds one entry per
     * element of values. An array element becomes a String[] of the same length, with JSON nulls
     * kept as null; a string element becomes a one-element String[]; a null element adds a plain
     * null entry. Example: [["a",null],"b",null] gives [{"a",null}, {"b"}, null].
     */
    public List getSelectValues()
    {
        List selectValues = null;

        if (!isNullQuery())
        {

            JSONArray values = json.optJSONArray("values");

            if (values != null)
            {
                selectValues = new ArrayList();

                JSONArray jsonArray = null;
                for (int i = 0; i < values.length(); i++)
                {
                	if(values.get(i) instanceof JSONArray)
                	{
	                    jsonArray = (JSONArray) values.get(i);
	                    if(jsonArray != null) 	{
		                    String[] selValue = new String[jsonArray.length()];
		
		                    for (int j = 0; j < jsonArray.length(); ++j)
		                    {
		                    	if(!jsonArray.get(j).equals(JSONObject.NULL)) {
		                    		// Items must be strings, since the cast rejects any other
		                    		// type.
		                    		selValue[j] = (String) jsonArray.get(j);
		                    	}
		                    	else {
		                    	    selValue[j] = null;
		                    	}
		                    }
		                    selectValues.add(selValue);	                    	
	                    }
                	}
                	else {
                		String selValue;
                		if(values.get(i) == null || values.get(i).equals(JSONObject.NULL)) {
                			selValue = null;
                			selectValues.add(selValue);
                		}
                		else {
                			selValue = (String) values.get(i);                			
                			selectValues.add(new String[] {selValue});
                		}              		
                	}
                }
            }
        }
        return selectValues;
    }

    // used to determine visi-calc selection mode
    // false:exclude
    // true: include
    public boolean getInclude()
    {
        boolean include = false;

        if (!isNullQuery())
        {
            if (json.containsKey("include"))
                include = json.getBoolean("include");

        }
        return include;
    }

    /**
     * False unless the JSON holds a selectAll key; it is read the same way as getInclude.
     */
    public boolean getSelectAll()
    {
        boolean selectAll = false;

        if (!isNullQuery())
        {
            if (json.containsKey("selectAll"))
                selectAll = json.getBoolean("selectAll");

        }
        return selectAll;
    }
}
