/*
 * Declares a JSON-serializable filter on an iname, with an operator such as OP_IN, OP_SINGLE or
 * OP_RANGE, an Expression, and the current values given either as a List or as an array.
 */
package com.mirevo.web.modules.designer;

import com.mirevo.web.beans.Expression;
import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;
import java.util.List;

public interface VisualFilter extends JSONObject.JSONObjectable, Serializable {
    public static final String OP_IN = "in";
    public static final String OP_SINGLE = "single";
	public static final String OP_RANGE = "range";
    
    public void setIname(String name);

    public void setExpression(Expression ex);

    public void setCurrentValue(List value);

    public void setOP(String op);

    public String getIname();

    public String getOP();

    public Expression getExpression();

    public List getCurrentValue();
        
    public void setCurrentValue(Object[] value);

    public Object[] getCurrentValues();    
}
