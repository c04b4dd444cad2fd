/*
 * Declares read access to serializable drill-down state: a group level, filter values and a filter
 * Expression.
 */
package com.mirevo.web.modules.component.service;

import com.mirevo.web.beans.Expression;
import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;

public interface DrillableInfo extends JSONObject.JSONObjectable, Serializable {
    int getGroupLevel();

    String[] getFilterValues();

    Expression getFilterExp();
}
