/*
 * Carries the refresh settings for a data source, namely its name, a query, a bv string, an
 * enabled flag, an incremental-fetch flag and an interval, and writes them out as a JSON object
 * for a result. Fields are set through the constructor or individual setters, with no validation
 * and no parsing back from JSON.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public class RefreshObjectInfo
        implements ResultObject {
    private String dsName;
    private String query;
    private String bv;
    private boolean enabled;
    private boolean incrementalFetch;
    private int interval;

    /**
     * The order is data source, query, bv, enabled, incremental fetch, interval; the two booleans
     * are adjacent, so swapping them still compiles.
     */
    public RefreshObjectInfo(String s, String s1, String s2, boolean flag, boolean flag1, int i) {
        dsName = s;
        query = s1;
        bv = s2;
        enabled = flag;
        incrementalFetch = flag1;
        interval = i;
    }

    /**
     * All six keys are put on every call, with no default values skipped, and the result is
     * returned under the wider Object type.
     */
    public Object toJSONObject()
            throws JSONException {
        JSONObject jsonobject = new JSONObject();
        jsonobject.put("ds", dsName);
        jsonobject.put("query", query);
        jsonobject.put("bv", bv);
        jsonobject.put("interval", interval);
        jsonobject.put("enabled", enabled);
        jsonobject.put("incrementalFetch", incrementalFetch);
        return jsonobject;
    }

    public String getObjectClass() {
        return getClass().getName();
    }

    public String getDsName() {
        return dsName;
    }

    public void setDsName(String s) {
        dsName = s;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String s) {
        query = s;
    }

    public String getBv() {
        return bv;
    }

    public void setBv(String s) {
        bv = s;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean flag) {
        enabled = flag;
    }

    public boolean isIncrementalFetch() {
        return incrementalFetch;
    }

    public void setIncrementalFetch(boolean flag) {
        incrementalFetch = flag;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int i) {
        interval = i;
    }
}
