/*
 * Declares a JSON-serializable binding to a Field, typed by DB_FIELD or UD_FIELD, that can copy
 * itself via cloneIt.
 */
package com.mirevo.web.modules.designer;

import com.mirevo.web.data.Field;
import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;

public interface DataBind extends JSONObject.JSONObjectable, Serializable
{
    public static final int DB_FIELD = 1;
    public static final int UD_FIELD = 2;

    public int getType();
    
    public Field getField();
    
    public DataBind cloneIt();
}
