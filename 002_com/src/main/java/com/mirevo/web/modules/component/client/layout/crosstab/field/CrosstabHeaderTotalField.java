/*
 * Total text field in a crosstab header that is linked, like a header database field, to an
 * enclosing group header field. It takes its label from its WebRptCTHdTextField template.
 */
package com.mirevo.web.modules.component.client.layout.crosstab.field;

import com.mirevo.web.beans.report.WebTemplate;
import com.mirevo.web.beans.report.crosstab.WebRptCTHdTextField;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public class CrosstabHeaderTotalField extends CrosstabTextField implements HeaderDataContext {
    private CrosstabHeaderDBField parentGroupField;

    @Override
    public CrosstabHeaderDBField getParentGroupField() {
        return parentGroupField;
    }

    @Override
    public void setParentGroupField(CrosstabHeaderDBField parentGroupField) {
        this.parentGroupField = parentGroupField;
    }

    public CrosstabHeaderTotalField() {
        this("");
    }

    public CrosstabHeaderTotalField(String instanceName) {
        super(instanceName);
    }

    public WebRptCTHdTextField getTemplate() {
        return (WebRptCTHdTextField) getRpt();
    }

    @Override
    public void setRpt(WebTemplate rpt) {
        // The template's text replaces the field text each time a template is set, so rpt must be
        // a WebRptCTHdTextField.
        super.setRpt(rpt);
        setText(((WebRptCTHdTextField)rpt).getText());
    }


    @Override
    public JSONObject toJSONObject() throws JSONException {
        // Unlike CrosstabHeaderDBField, this field writes its ids under named keys, and pfield is
        // omitted when there is no parent.
        JSONObject result = super.toJSONObject();
        result.put("id", this.getId());

        if (parentGroupField != null) {
            result.put("pfield", parentGroupField.getId());
        }

        return result;
    }
}
