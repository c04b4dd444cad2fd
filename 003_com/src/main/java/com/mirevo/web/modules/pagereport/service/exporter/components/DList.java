/*
 * Builds a select element from the field's Parameter: options come from its available values, and
 * one is marked selected when its real value appears among the current values. A multi-valued
 * parameter adds the multiple attribute and supplies all current values; otherwise the single real
 * value is used.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;

import java.util.List;

import jet.datastream.DSField;
import jet.datastream.JRObjectResult;
import jet.web.dhtml.ExportRuntimeInfo;
import jet.webreport.beans.FieldValue;
import jet.webreport.beans.Parameter;

/**
 * Renders a parameter field as a select list of the parameter's available values, with its
 * current values selected.
 */
public class DList extends ComponentBase {

    public DList(JRObjectResult dsObj, RuntimeInfo ctx) {
        super(dsObj, ctx);
    }

    @Override
    public void render(RenderBuffer rb) throws WRException {
        try {
            DSField field = (DSField) dsObj;
            Parameter p = getParameter((ExportRuntimeInfo) ctx, field);
            // Boolean.TRUE.equals treats a null answer as single-valued.
            boolean multiple = Boolean.TRUE.equals(p.hasMultipleValue());
            String[] current = multiple ? p.getMultiRealValue() : new String[] { p.getRealValue() };
            // A null name is written as an empty name attribute.
            String name = (String) field.getPropertyByName("Name").getObject();

            // The fixed width and height of 100% make the select fill its placed box.
            rb.append("<select").appendE("id", field.getTemplate().getInstName()).appendE("name", name == null ? "" : name)
                    .appendE("class", ctx.getCssName(field))
                    .appendE("style", buildFieldTextStyle(field) + " width:100%; height:100%;");
            if (multiple)
                rb.appendE("multiple", "multiple");
            rb.append(">");
            List values = p.getAvailableValues();
            // A null value list gives an empty select with no options.
            for (int i = 0; values != null && i < values.size(); i++) {
                FieldValue v = (FieldValue) values.get(i);
                rb.append("<option").appendE("value", v.getRealValue());
                if (current != null && ExportHelper.indexOf(current, v.getRealValue()) != -1)
                    rb.appendE("selected", "selected");
                // The shown text is escaped here through transactStr, while the value goes through
                // appendE's own escaping.
                rb.append(">").append(ExportHelper.transactStr(v.getDispValue())).append("</option>");
            }
            rb.append("</select>");
        } catch (Exception e) {
            // Every exception, including the casts above, is wrapped with this code and a
            // class@component name, so callers see only WRException.
            throw new WRException(589825, e, getClass().getSimpleName() + "@" + getCompName());
        }
    }

    @Override
    public String getObjcType() {
        return null;
    }
}
