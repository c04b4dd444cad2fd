/*
 * A container of Gadget children with an autoArrange flag. The gadget methods wrap the container's
 * own add, remove and get by id or index, casting each result to Gadget. parse and toJSONObject
 * use the same layout as Dashboard: a "children" array of ids whose objects sit under those ids in
 * the same JSON, plus an "autoArrange" boolean.
 */
package com.mirevo.web.modules.dashboard;

import com.mirevo.web.ui.Container;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Panel extends Container
{
    private boolean autoArrange;

// Constructors ==================================================

    public Panel() {}

// Public methods ==================================================

    public boolean isAutoArrange()
    {
        return autoArrange;
    }

    public void setAutoArrange(boolean autoArrange)
    {
        this.autoArrange = autoArrange;
    }

    public void addGadget(Gadget gadget)
    {
        super.add(gadget);
    }

    public void addGadget(int idx, Gadget gadget)
    {
        super.add(idx, gadget);
    }

    public Gadget delGadget(String gadgetId)
    {
        return (Gadget)super.remove(gadgetId);
    }

    public Gadget delGadget(int idx)
    {
        return (Gadget)super.remove(idx);
    }

    public Gadget getGadget(String gadgetId)
    {
        return (Gadget)get(gadgetId);
    }

    public Gadget getGadget(int idx)
    {
        return (Gadget)get(idx);
    }

    public List getAllGadgets()
    {
        List gadgets = new ArrayList(super.size());
        // The container's iterator yields child ids, cast to String, and each is resolved through
        // getGadget, so the list follows iteration order.
        for(Iterator iter = super.iterator(); iter.hasNext(); gadgets.add(getGadget((String)iter.next())));
        return gadgets;
    }

    public static Panel parse(JSONObject json)
        throws JSONException
    {
        Panel panel = new Panel();
        Container.parse(panel, json);
        JSONArray gadgets = json.optJSONArray("children");
        if(gadgets != null)
        {
            int len = gadgets.length();
            for(int idx = 0; idx < len; idx++)
                panel.add(Gadget.parse(json.optJSONObject(gadgets.optString(idx))));

        }
        // A missing key gives false.
        panel.autoArrange = json.optBoolean("autoArrange", false);
        return panel;
    }

    public String getObjectClass()
    {
        return Panel.class.getName();
    }

    public Object toJSONObject()
        throws JSONException
    {
        JSONObject json = (JSONObject)super.toJSONObject();
        json.put("autoArrange", Boolean.valueOf(autoArrange));
        return json;
    }

    private static final long serialVersionUID = 4359906699697558164L;
}
