/*
 * Builds the text format's default attributes and replaces the delimiter. It then sends the result
 * through ExportDef.parse twice, the second time from its own text, and checks that the format,
 * file name and both attributes survive.
 */
package com.mirevo.web.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.mirevo.web.util.json.JSONObject;

import org.junit.Test;

/**
 * The export definition as the pagereport ExportAction builds it: a format's defaults under "attrs",
 * the client's attributes laid over them, the format by name, and the text DHTMLSaveResult reads back.
 */
public class ExportDefTest {

    @Test
    public void clientAttributesOverTheFormatDefaultsSurviveTheText() throws Exception {
        FormatTypes.Type type = FormatTypes.getType("text");
        ExportDef defaults = new ExportDef(type.intType());
        defaults.setAttributes(type.getDefaultAttributes());
        JSONObject attrs = defaults.toJSONObject().optJSONObject("attrs");
        // Checks that the defaults hold a delimiter before it is replaced, so the replacement
        // overwrites a real default.
        assertNotNull(attrs.get("delimiter"));
        attrs.put("delimiter", new JSONObject("{\"name\":\"delimiter\",\"type\":7,\"value\":\";\"}"));

        JSONObject objdef = new JSONObject("{\"format\":\"text\",\"fileName\":\"orders\"}");
        objdef.put("attrs", attrs);
        // Parsing, printing with toString and parsing again checks that the attributes survive a
        // round trip through text.
        ExportDef def = ExportDef.parse(ExportDef.parse(objdef).toString());

        assertEquals(FormatTypes.TEXT.intType(), def.getFormat());
        assertEquals("orders", def.getFileName());
        assertEquals(";", def.get("delimiter").getValue());
        // quote_mark was left as the defaults gave it, so its value must come through unchanged as
        // true.
        assertEquals(Boolean.TRUE, def.get("quote_mark").getValue());
    }
}
