/*
 * Stores the four Target integers and builds them from the JSON keys ref, target, type and findex,
 * with parse as the entry point used by Shift.
 */
package com.mirevo.web.modules.designer;

import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public class TargetImpl implements Target
{
    /**
     * ref, legendType and fIndex stay 0 when parse finds no key for them, while target has no
     * default because parse always sets it.
     */
    private int ref = 0;
    private int target;
    private int legendType = 0;
    private int fIndex;

    public void setRef(int ref)
    {
        this.ref = ref;
    }

    public void setTarget(int target)
    {
        this.target = target;
    }

    public void setLegendType(int index)
    {
        this.legendType = index;
    }

    public int getRef()
    {
        return ref;
    }

    public int getTarget()
    {
        return target;
    }

    public int getLegendType()
    {
        return legendType;
    }

    // "target" is required; "ref", "type" and "findex" are optional
    public static Target parse(JSONObject json) throws JSONException
    {

        // Null input yields null; the JSON key type feeds legendType, and findex feeds fIndex.
        Target target = null;
        if (json != null)
        {
            target = new TargetImpl();
            if (json.containsKey("ref"))
            	target.setRef(json.getInt("ref"));
            target.setTarget(json.getInt("target"));
            if (json.containsKey("type"))
            	target.setLegendType(json.getInt("type"));
            if (json.containsKey("findex"))
                target.setFIndex(json.getInt("findex"));
        }
        return target;
    }

    public int getFIndex()
    {
        return fIndex;
    }

    public void setFIndex(int index)
    {
        fIndex = index;
    }
}
