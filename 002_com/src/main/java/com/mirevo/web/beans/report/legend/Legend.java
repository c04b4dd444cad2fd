/*
 * Holds a legend's settings and turns them into JSON: it starts from the object that
 * RectangleMarker's toJSONObject builds and adds the instance name, the header and body panels
 * (each serialized through its own toJSONObject), the hidden flag and the z-order under short
 * keys.
 */
package com.mirevo.web.beans.report.legend;

import com.mirevo.web.beans.report.geometry.RectangleMarker;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public class Legend extends RectangleMarker {
    private String instanceName;
    private boolean hidden = false;
    private LegendPanel legendHeader = new LegendPanel();
    private LegendPanel legendBody = new LegendPanel();

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    public LegendPanel getLegendHeader() {
        return legendHeader;
    }

    public LegendPanel getLegendBody() {
        return legendBody;
    }

    public String getObjectClass() {
        return null;
    }

    private int zOrder=0;

    public void setzOrder(int zOrder) {
        this.zOrder = zOrder;
    }

    public Object toJSONObject() throws JSONException {
        // The cast needs the superclass to return a JSONObject; the keys added below sit beside
        // the ones it already wrote.
        JSONObject userObject = (JSONObject)super.toJSONObject();

        userObject.put("tin", instanceName);
        userObject.put("lh", legendHeader.toJSONObject());
        userObject.put("lb", legendBody.toJSONObject());
        userObject.put("hi",hidden);
        userObject.put("zo",zOrder);
        return userObject;
    }
}
