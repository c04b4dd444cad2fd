/*
 * render writes one self-closing input: the fixed type text, the attributes from
 * appendInputAttributes, then the field's real text as its value through appendE. TextArea and
 * other subclasses call appendInputAttributes too, so a change there reaches every input kind.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;

import jet.datastream.DSField;
import jet.datastream.JRObjectResult;

/**
 * Renders a field as a text input filling the Field that holds it. Also the base of the other
 * input fields.
 */
public class TextField extends ComponentBase {

    public TextField(JRObjectResult dsObj, RuntimeInfo ctx) {
        super(dsObj, ctx);
    }

    @Override
    public void render(RenderBuffer rb) throws WRException {
        try {
            DSField field = (DSField) dsObj;
            rb.append("<input type=\"text\"");
            appendInputAttributes(rb, field);
            rb.appendE("value", ExportHelper.getRealText(field)).append("/>");
        } catch (Exception e) {
            // Exception is caught broadly so a failed cast or property read surfaces as one
            // WRException; getClass() gives the runtime class, so a subclass that keeps this
            // render is named correctly in the context.
            throw new WRException(589825, e, getClass().getSimpleName() + "@" + getCompName());
        }
    }

    /**
     * The id, name, title, style and disabled and read-only states of an input. The Name, rTitle,
     * Disabled and ReadOnly properties must be present.
     */
    protected void appendInputAttributes(RenderBuffer rb, DSField field) {
        // Null values of Name or rTitle become empty attributes instead of the text null.
        String name = (String) field.getPropertyByName("Name").getObject();
        String title = (String) field.getPropertyByName("rTitle").getObject();
        // The id is the template's instance name, independent of the Name property used for the
        // name attribute.
        rb.appendE("id", field.getTemplate().getInstName()).appendE("name", name == null ? "" : name)
                .appendE("title", title == null ? "" : title)
                .appendE("style", buildFieldTextStyle(field) + " width:100%; height:100%;");
        // Each flag is cast to Boolean and unboxed, so a null or non-Boolean value throws and
        // render reports it; both attributes can be written together.
        if (((Boolean) field.getPropertyByName("Disabled").getObject()).booleanValue())
            rb.appendE("disabled", "disabled");
        if (((Boolean) field.getPropertyByName("ReadOnly").getObject()).booleanValue())
            rb.appendE("readonly", "readonly");
    }

    @Override
    public String getObjcType() {
        return null;
    }
}
