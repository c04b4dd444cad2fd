/*
 * Checks that Dashboard.parse followed by toJSONObject keeps each panel's grid layout setting and
 * the viewer list, and that the written form parses back to itself. The definition is built as
 * JSON text in which the children array names the keys that hold each panel object.
 */
package com.mirevo.web.modules.dashboard;

import static org.junit.Assert.assertEquals;

import com.mirevo.web.util.json.JSONObject;

import org.junit.Test;

/**
 * A dashboard's definition survives a parse: the layout of each panel and the viewers.
 */
public class DashboardLayoutTest {

    /**
     * One panel with no children and a GridLayout whose setting is the given JSON text, e.g.
     * {"rows":1,"cols":2}.
     */
    static String panel(String id, String setting) {
        return "{\"id\":\"" + id + "\",\"classType\":\"com.mirevo.dashboard.Panel\",\"children\":[],"
            + "\"layout\":{\"classType\":\"com.mirevo.dashboard.GridLayout\",\"setting\":" + setting + "},\"autoArrange\":false}";
    }

    @Test
    public void twoPanelsKeepTheirLayoutsAndTheViewers() throws Exception {
        String def = "{\"id\":\"d1\",\"classType\":\"com.mirevo.dashboard.Dashboard\",\"children\":[\"header\",\"body\"],"
            + "\"header\":" + panel("header", "{\"rows\":1,\"cols\":2}") + ","
            + "\"body\":" + panel("body", "{\"rows\":2,\"cols\":1,\"gap\":4}") + ","
            + "\"res\":{\"name\":\"/d1.dsh\",\"type\":40},"
            + "\"viewers\":[{\"viewerType\":1,\"tabular\":{\"cols\":1,\"rows\":1,\"rows_h\":[1],\"cols_w\":[1],\"width\":300,\"height\":200,"
            + "\"cells\":[{\"id\":1,\"colIndex\":0,\"rowIndex\":0,\"colSpan\":1,\"rowSpan\":1,\"width\":1,\"height\":1,\"instance\":\"chart1\"}]}}]}";
        // The written form is reparsed from its string, so given and written layouts go through
        // the same JSONObject serialization before their strings are compared.
        JSONObject written = new JSONObject(Dashboard.parse(new JSONObject(def)).toJSONObject().toString());
        JSONObject given = new JSONObject(def);
        for (String id : new String[] {"header", "body"}) {
            // Both layouts, the gap of the body panel included, must come back exactly as given.
            assertEquals(given.getJSONObject(id).getJSONObject("layout").toString(),
                written.getJSONObject(id).getJSONObject("layout").toString());
        }
        JSONObject viewer = written.getJSONArray("viewers").getJSONObject(0);
        assertEquals(1, viewer.getInt("viewerType"));
        assertEquals("chart1", viewer.getJSONObject("tabular").getJSONArray("cells").getJSONObject(0).getString("instance"));
        // and what is written reads back the same
        assertEquals(written.toString(), new JSONObject(Dashboard.parse(written).toJSONObject().toString()).toString());
    }
}
