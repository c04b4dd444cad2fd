/*
 * Wraps a JSON description of a shift: a list of fields, a from target, a to target and a combine
 * value. Each getter parses its part afresh on every call, so repeated calls build new objects. A
 * null JSON object makes every getter return null, or -1 for combine.
 */
package com.mirevo.web.modules.designer;

import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Shift
{
    private JSONObject json = null;

    public Shift(JSONObject json)
    {
        this.json = json;
    }

    public boolean isNullQuery()
    {
        return json == null;
    }

    /**
     * Builds one ShiftField per entry of the fields array, copying iname and comp only when
     * present, so absent keys stay null. Returns null without JSON or without a fields array, and
     * an empty list for an empty array.
     */
    public List getFields()
    {
        List fields = null;
        if (!isNullQuery())
        {
            JSONArray jsonFields = json.optJSONArray("fields");
            if (jsonFields != null)
            {
                fields = new ArrayList();
                JSONObject jsonField = null;
                ShiftField field = null;

                int len = jsonFields.length();
                for (int i = 0; i < len; ++i)
                {
                    jsonField = jsonFields.getJSONObject(i);
                    field = new ShiftField();
                    if (jsonField.containsKey("iname"))
                        field.setIname(jsonField.getString("iname"));
                    if (jsonField.containsKey("comp"))
                        field.setCompName(jsonField.getString("comp"));
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /**
     * Null when the from key is absent or not an object; otherwise TargetImpl.parse reads the
     * object, as in getTo.
     */
    public Target getFrom()
    {
        Target from = null;

        if (!isNullQuery())
        {
            JSONObject jsonFrom = json.optJSONObject("from");
            if (jsonFrom != null)
            {
                from = TargetImpl.parse(jsonFrom);
            }
        }
        return from;
    }

    public Target getTo()
    {
        Target to = null;

        if (!isNullQuery())
        {
            JSONObject jsonTo = json.optJSONObject("to");
            if (jsonTo != null)
            {
                to = TargetImpl.parse(jsonTo);
            }
        }
        return to;
    }

    // -1 when no combine value is given
    public int getCombine()
    {
        int combine = -1;
        if(!isNullQuery())
        	if(json.containsKey("combine"))
        		combine = json.getInt("combine");
        return combine;
    }

}
