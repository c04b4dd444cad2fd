/*
 * Collects pending external events as JSON objects and hands them out as one array. Callers add
 * events one by one, read the batch through toJSONObject and then clear it with removeAPIKey. All
 * three methods lock the instance, so an add from another thread never lands partway through a
 * read or a clear.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

/**
 * The external events pending for a process, which the heart beat hands to the client: each is
 * the application, the dashboard or product, the component or report set it concerns, and its
 * data.
 */
public final class ExternalEventResult implements ResultObject {
    private JSONArray keys = new JSONArray();

    private static final long serialVersionUID = 1L;

    public synchronized void addAPIKey(String app, String container, String comp, Object data) {
        JSONObject key = new JSONObject();
        key.put("app", app);
        key.put("container", container);
        key.put("comp", comp);
        // Null data leaves the key out, so the client sees no data entry rather than a null one.
        if(data != null)
            key.put("data", data);
        keys.put(key);
    }

    /** Drops the pending events. */
    public synchronized void removeAPIKey() {
        keys.clear();
    }

    public String getObjectClass() {
        return ExternalEventResult.class.getName();
    }

    public synchronized Object toJSONObject() throws JSONException {
        return new JSONArray(keys);
    }
}
