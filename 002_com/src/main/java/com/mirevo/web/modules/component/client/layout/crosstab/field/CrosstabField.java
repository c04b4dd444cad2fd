/*
 * Abstract crosstab field based on DBField that tracks its CrosstabCanvas. When its layout parent
 * is a CrosstabGridItem, it records in its JSON whether that item is a total.
 */
package com.mirevo.web.modules.component.client.layout.crosstab.field;

import com.mirevo.web.modules.component.client.layout.crosstab.CrosstabCanvas;
import com.mirevo.web.modules.component.client.layout.crosstab.CrosstabGridItem;
import com.mirevo.web.modules.component.client.layout.field.DBField;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public abstract class CrosstabField extends DBField {
    private CrosstabCanvas crosstab;

    public CrosstabCanvas getCrosstab() {
        return crosstab;
    }

    public void setCrosstab(CrosstabCanvas crosstab) {
        this.crosstab = crosstab;
    }

    public CrosstabField() {
        this("");
    }

    public CrosstabField(String instanceName) {
        super(instanceName);
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject result = super.toJSONObject();
        // Any other parent leaves isTotal out of the JSON entirely rather than writing false.
        if(getParent() instanceof CrosstabGridItem){
            CrosstabGridItem item=(CrosstabGridItem)getParent();
            result.put("isTotal",Boolean.valueOf(item.isTotal()));
        }
        return result;
    }
}
