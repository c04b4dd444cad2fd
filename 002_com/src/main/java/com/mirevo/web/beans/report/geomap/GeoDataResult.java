/*
 * Base result for items drawn on the geo map. It holds colors, drill flags, a template name, group
 * values and a title. toJSONObject starts from the DataResult JSON and adds each of these only
 * when it is set, so unset values leave no key at all. The area and marker subclasses call this
 * method first and then add their own type tag and geometry.
 */
package com.mirevo.web.beans.report.geomap;

import com.mirevo.web.beans.DataResult;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public class GeoDataResult extends DataResult{
    private String strokeColor;
    private String fillColor;
    private boolean canDrillUp = false;
    private boolean canDrillDown = false;
    private String template = null;
    private String[] groupValues;
    private String title;
    
    public String getObjectClass(){
        return null;
    }
    
    /**
     * The fill color comes first in the argument list, although the fields are declared stroke
     * first. Either color may be null, and a null color is then left out of the JSON.
     */
    public void setCssColor(String fillColor, String strokeColor) {
        this.strokeColor = strokeColor;
        this.fillColor = fillColor;
    }

    public Object toJSONObject() throws JSONException {
        JSONObject ret = (JSONObject) super.toJSONObject();
        if (this.strokeColor != null) {
            ret.put("strokeStyle", this.strokeColor);
        }
        if (fillColor != null) {
           ret.put("fillStyle", this.fillColor);
        }
        
        // The template name goes out under the short key "tin".
        if (this.template != null) {
            ret.put("tin", this.template);
        }
        
        if (this.groupValues != null) {
            ret.put("groupValues", this.groupValues);
        }
        
        // Each drill flag is written as the number 1 only when it is true. A false flag is shown
        // by the key being absent, not by 0.
        if (this.canDrillDown) {
            ret.put("dd", 1);
        }
        
        if (this.canDrillUp) {
            ret.put("du", 1);
        }
        
        if (this.title != null) {
            ret.put("title", this.title);
        }
        
        return ret;
    }

    public void setCanDrillUp(boolean b) {
        this.canDrillUp = b;
    }

    public void setCanDrillDown(boolean b) {
        this.canDrillDown = b;
    }

    public void setTemplate(String baseTemplateName) {
        this.template = baseTemplateName;
    }

    public void setGroupValues(String[] groupValues) {
        this.groupValues = groupValues;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
