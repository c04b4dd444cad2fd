/*
 * Keeps an ordered list of DataResult graphs for one legend area and writes that list under key gs
 * into the JSON object built by DemesionShape; graphs stay in the order addGraph received them.
 */
package com.mirevo.web.beans.report.legend;

import com.mirevo.web.beans.DataResult;
import com.mirevo.web.beans.report.geometry.DemesionShape;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.LinkedList;
import java.util.List;

public class LegendPanel extends DemesionShape {
    public String getObjectClass() {
        return null;
    }

    List graphs = new LinkedList();

    public void addGraph(DataResult graph) {
        graphs.add(graph);
    }

    public Object toJSONObject() throws JSONException {
        JSONObject jObject = (JSONObject) super.toJSONObject();
        jObject.put("gs", graphs);
        return jObject;
    }
}
