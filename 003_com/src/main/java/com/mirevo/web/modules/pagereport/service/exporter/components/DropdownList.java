/*
 * Renders a dropdown list by loading the jdddlist.html template, creating its view logic and
 * writing the result into an in-memory UTF-8 buffer, which is then decoded and appended to the
 * render buffer. No properties are set on the view logic, and there is no beforeRender or
 * afterRender step around it.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import jet.datastream.DSField;
import jet.datastream.JRObjectResult;

public class DropdownList extends DList {

    public DropdownList(final JRObjectResult ret, final RuntimeInfo runtimeInfo) {
        super(ret, runtimeInfo);
    }

    @Override
    public void render(final RenderBuffer sb) throws WRException {
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        OutputStreamWriter writer = null;
        try {
            // The writer encodes into the byte buffer as UTF-8, and the flush below is needed so
            // that all written characters reach the buffer before it is decoded.
            writer = new OutputStreamWriter(buffer, Charset.forName("UTF-8"));
            final Templates templates = TemplateAssembler.load(Tools.getResource("jdddlist.html"));
            final ViewLogic logic = TemplateAssembler.createViewLogic(templates);
            final DSField cf = (DSField) this.dsObj;
            TemplateAssembler.write(writer, templates, logic);
            writer.flush();
        }
        catch (Exception e) {
            // On any failure the exception is wrapped and thrown, so nothing is appended to the
            // render buffer.
            throw new WRException(589825, e, this.getClass().getSimpleName() + "@"
                                                + ((JRObjectResult) this.dsObj).getTemplate().getInstName());
        }
        final String utf8 = "UTF-8";
        try {
            // Decodes with the same charset the writer used, so the text round-trips unchanged.
            sb.append(buffer.toString(utf8));
        }
        catch (UnsupportedEncodingException ex) {
        }
    }
}
