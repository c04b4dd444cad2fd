/*
 * Holds one series' value objects in insertion order, one per category as the data set adds them,
 * and returns them by index; both getters return the same stored object.
 */
package com.mirevo.web.modules.component.client.layout.chart.calculate.data;

import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;

public class Chart1DDataSeries {

    ArrayList values;

    public Chart1DDataSeries() {
        values = new ArrayList();
    }

    public void addValue(JSONObject obj) {
        values.add(obj);
    }

    public JSONObject getValue(int index) {
        return (JSONObject) values.get(index);
    }

    public JSONObject getStringVaule(int index) {
        return (JSONObject) values.get(index);
    }
}
