/*
 * Holds drill-down state for a component: a group level and a filter Expression read from JSON by
 * parse, plus the filter's comparison values, which are derived from that expression on demand.
 */
package com.mirevo.web.modules.component.service;

import com.mirevo.web.beans.Expression;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.List;

public class DrillableInfoImpl implements DrillableInfo {
    private int groupLevel;
    private Expression filterExp;
    private String[] filterValues;

    @Override
    public Object toJSONObject() throws JSONException {
        return null;
    }

    @Override
    public int getGroupLevel() {
        return groupLevel;
    }

    public void setGroupLevel(int groupLevel) {
        this.groupLevel = groupLevel;
    }

    @Override
    public String[] getFilterValues() {
        // Computed on the first call made while a filter is set, then cached, so setting a new
        // filter afterwards does not refresh the values. Each child of the filter must be a
        // comparison whose second operand is an atom with a String first real value, the flat
        // shape buildFilterExpression produces.
        if (filterValues == null) {
            String[] tmp = null;
            if (filterExp != null) {
                List<Expression> exps = filterExp.getExpressions();
                if (exps != null) {
                    int len = exps.size();
                    tmp = new String[len];
                    for (int i = 0; i < len; i++) {
                        tmp[i] = (String) ((Expression) exps.get(i).getExpressions().get(1)).getAtom().getRealValue()[0];
                    }
                }
            }

            filterValues = tmp;
        }

        return filterValues;
    }

    @Override
    public Expression getFilterExp() {
        return filterExp;
    }

    public void setFilterExp(Expression filterExp) {
        this.filterExp = filterExp;
    }


    /**
     * Reads groupLevel and, when present, the filter array; without a filter, the result has no
     * expression and getFilterValues returns null.
     */
    public static DrillableInfo parse(JSONObject jsonObject) {
        DrillableInfoImpl drillableInfo = new DrillableInfoImpl();

        drillableInfo.setGroupLevel(jsonObject.optInt("groupLevel"));
        JSONArray jsonFilter = null;
        jsonFilter = jsonObject.optJSONArray("filter");
        if (jsonFilter != null) {
            drillableInfo.setFilterExp(Expression.parse(jsonFilter));
        }
        return drillableInfo;
    }
}
