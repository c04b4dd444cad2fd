/*
 * Implements VisualFilter with two stores for the current values. One is the currentValue list,
 * which parse fills and toJSONObject writes. The other is the real value held by the second
 * sub-expression of expression, which the getters and the array setter read and write.
 */
package com.mirevo.web.modules.designer;

import com.mirevo.web.beans.Expression;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class VisualFilterImpl implements VisualFilter {
    private String iname;

    private Expression expression;

    private List currentValue;

    private String op;

    private static final long serialVersionUID = 8838211418173950745L;

    public void setIname(String name) {
        iname = name;
    }

    public void setExpression(Expression ex) {
        expression = ex;
    }

    public void setCurrentValue(List value) {
        currentValue = value;
    }

    public String getIname() {
        return iname;
    }

    public Expression getExpression() {
        return expression;
    }

    /**
     * Reads the values through getCurrentValues, not the currentValue field, and converts each one
     * to its string form, so an expression must be set first.
     */
    public List getCurrentValue() {
        Object[] valuesObj = getCurrentValues();
        ArrayList values = new ArrayList();
        for(Object obj : valuesObj) {
            values.add(obj.toString());
        }
        return values;
    }

    public Object toJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("iname", iname);
        json.put("real", currentValue);
        json.put("op", op);
        return json;
    }

    /**
     * Expects an array of [op, column object holding iname, right object holding a real array];
     * for example ["in", {"iname":"x"}, {"real":["a","b"]}] gives op in, iname x and currentValue
     * [a, b]. The expression is left unset.
     */
    public static VisualFilter parse(JSONArray json) throws JSONException {
        VisualFilterImpl filter = null;

        if (json != null) {
            filter = new VisualFilterImpl();

            filter.setOP(json.getString(0));
            JSONObject jsonColumn = json.getJSONObject(1);
            filter.setIname(jsonColumn.getString("iname"));

            JSONObject jsonRight = json.getJSONObject(2);
            if (jsonRight != null) {
                JSONArray jsonReal = jsonRight.getJSONArray("real");

                List currentValue = new ArrayList();

                for (int i = 0; i < jsonReal.length(); i++)
                    currentValue.add(jsonReal.getString(i));

                filter.setCurrentValue(currentValue);
            }
        }
        return filter;
    }

    public void setOP(String op) {
        this.op = op;
    }

    public String getOP() {
        return op;
    }
    
    public Object[] getCurrentValues() {
        // Index 1 is taken as the right-hand side of the expression, and its atom holds the real
        // values.
        Expression right = (Expression) expression.getExpressions().get(1);
        return right.getAtom().getRealValue();
    }

    public void setCurrentValue(Object[] currentValues) {
        Expression right = (Expression) expression.getExpressions().get(1);
        right.getAtom().setRealValue(currentValues);
    }
}
