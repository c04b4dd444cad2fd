package com.mirevo.web.util.template;

import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.ObjectWrapper;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.WrapperManager;
import com.mirevo.web.util.template.core.Parser;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.net.URL;
import java.text.ParseException;
import java.util.Iterator;

/**
 * All kinds of static methods to load template file,
 * create view logic and to write content.
 *
 **/
public final class TemplateAssembler {

    /**
     * Create templates
     * @param name the resource name
     * @return the parsed File Model
     * @exception IOException if an unrecoverable error occurred
     *      when reading template file
     * @exception IllegalArgumentException if the name is null
     * @exception ParseException if syntax errors occurred
     */
    public static Templates load(String name) throws IOException, ParseException {
        if (name == null)
            throw new IllegalArgumentException();

        return load(FileUtil.getResource(name));
    }

    /**
     * Create templates
     * @param url the location
     * @return the parsed File Model
     * @exception IOException if an unrecoverable error occurred when reading template file
     * @exception IllegalArgumentException if the url is null
     * @exception ParseException if syntax errors occurred
     */
    public static Templates load(URL url) throws IOException, ParseException {
        if (url == null)
            throw new IllegalArgumentException();

        // The cache key comes from the URL text alone, so two spellings of the same file are
        // cached separately.
        ID key = Tools.getUniqueID(new String[]{url.toString()});
        // java.io.File reports 0 when the path is not an existing file, such as a resource inside
        // a jar. Such a template is parsed once and never reloaded, since 0 < 0 never holds.
        long lastModified = fileLastModified(url);

        WrapperManager wrapperManager = WrapperManager.getInstance();
        ObjectWrapper wrapper = wrapperManager.getObjectWrapper(key);
        Templates templates = null;
        // A new wrapper is registered only after a successful parse; an IOException or
        // ParseException leaves the cache as it was.
        if (wrapper == null)
            wrapper = new ObjectWrapper(key, templates);
        else
            templates = (Templates) wrapper.getObject();

        // Reparses when nothing is cached or the file changed after the cached copy was stamped.
        if (templates == null || (templates.lastModified() < lastModified)) {
            BufferedReader reader = null;
            try {

                InputStream inputStream = url.openStream();
                // Templates are always decoded as UTF-8, whatever the platform default.
                reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                templates = load(reader);
            } finally {
                // Close failures are swallowed so they cannot replace the parse result or the
                // parse exception.
                if (reader != null) try {
                    reader.close();
                } catch (IOException ex) {

                }
            }
            // Stamped with the time read before parsing, so an edit made during the parse causes
            // another reload on the next call.
            templates.setLastModified(lastModified);
            wrapper.setObject(templates);
            wrapperManager.putObjectWrapper(wrapper);
        }
        return templates;
    }

    /**
     * Create templates
     * @param in the reader
     * @return the parsed File Model
     * @exception IOException if an unrecoverable error occurred
     *      when reading template file
     * @exception IllegalArgumentException if the underlying reader is null
     * @exception ParseException if syntax errors occurred
     */
    public static Templates load(BufferedReader in) throws IOException, ParseException {
        if (in == null)
            throw new IllegalArgumentException();

        return Parser.parse(in);
    }


    private static long fileLastModified(URL url) {
        String file = url.getFile();
        return (new File(file)).lastModified();


    }

    /**
     * Create view logic from the root of File Model
     *
     * @param m the parsed File Model
     * @return the Root of View Logic Model
     * @exception IllegalArgumentException if m is null or m is not ROOT of File model
     */
    public static ViewLogic createViewLogic(Templates m) {
        if (m == null)
            throw new IllegalArgumentException();

        // only the root of the File Model is accepted
        if (m.getType() != -2147483645) throw new IllegalArgumentException();

        return Parser.parse(m);
    }

    /**
     * Write content
     * @param out the writer to write content
     * @param m the Root of File Model
     * @param logic the Root of View Logic Model
     * @exception IOException if an unrecoverable error occurred when writting content
     * @exception IllegalArgumentException if out or m is null
     */
    public static void write(Writer out, Templates m, ViewLogic logic) throws IOException {
        if (out == null || m == null)
            throw new IllegalArgumentException();

        // Types: root, 0 static text, 1 placeholder, 3 block. Any other type writes nothing.
        switch (m.getType()) {
            case -2147483645:
                // root
                writeRoot(out, m, logic);
                // Reset only after every child has been written.
                if (logic != null)
                    logic.reset();
                break;
            case 0:
                writeStaticText(out, m, logic);
                break;
            case 1:
                writePlaceholder(out, m, logic);
                break;
            case 3:
                writeBlock(out, m, logic);
                break;
            default:
                break;
        }
    }

    /**
     * For ROOT
     */
    private static void writeRoot(Writer out, Templates m, ViewLogic logic) throws IOException {
        Iterator iterator = m.iterator();
        while (iterator.hasNext()) {
            Templates child = (Templates) iterator.next();
            // A child without logic gets null, so its whole subtree is echoed as template source.
            write(out, child, logic != null ? logic.getViewLogic(child.getName()) : null);
        }
        // Flushes once per root write; the writer is never closed here.
        out.flush();
    }

    /**
     * For blocks; without view logic the block is written between BEGIN/END markers
     */
    private static void writeBlock(Writer out, Templates m, ViewLogic logic) throws IOException {

        // Without logic, the block is reproduced between its markers, so an unbound template
        // round-trips.
        if (logic == null) {
            StringBuilder sbfer = new StringBuilder();
            sbfer.append("<!-- BEGIN ").append(m.getName()).append(" -->");
            out.write(sbfer.toString());
            writeChildren(out, m, logic);
            sbfer.delete(0, sbfer.length());
            sbfer.append("<!-- END ").append(m.getName()).append(" -->");
            out.write(sbfer.toString());
        } else {

            if (!logic.visible())
                return;

            Object value = logic.getValue();
            // A String value replaces the block body completely and skips iteration.
            if (value instanceof String) {
                out.write((String) value);
                return;
            }

            // The body is written iterations() times, with increase() after each pass; zero or a
            // negative count writes nothing.
            int it = logic.iterations();
            for (int i = 0; i < it; i++) {
                writeChildren(out, m, logic);
                logic.increase();
            }
        }
    }


    /**
     * Writes the children of a block
     */
    private static void writeChildren(Writer out, Templates m, ViewLogic logic) throws IOException {
        Iterator iterator = m.iterator();
        while (iterator.hasNext()) {
            Templates child = (Templates) iterator.next();
            ViewLogic childLogic = (logic != null) ? logic.getViewLogic(child.getName()) : null;
            write(out, child, childLogic);
            // Each child's logic is reset after it is written, so the next pass of the enclosing
            // block starts that child over.
            if (childLogic != null)
                childLogic.reset();
        }
    }

    /**
     * For placeholders
     */
    private static void writePlaceholder(Writer out, Templates m, ViewLogic logic) throws IOException {
        // Unbound placeholders are written back as ${name} so they stay visible in the output.
        if (logic == null) {
            String l = "${";
            String r = "}";
            StringBuilder sbfer = new StringBuilder();
            sbfer.append(l).append(m.getName()).append(r);
            out.write(sbfer.toString());
            return;
        }
        if (!logic.visible()) return;
        Object value = logic.getValue();
        // A bound null value renders as empty text, not "null".
        if (value == null) value = "";
        out.write(value.toString());
    }


    /**
     * For static text
     */
    private static void writeStaticText(Writer out, Templates m, ViewLogic logic) throws IOException {

        // Static text ignores any view logic.
        out.write(m.getStaticText());
    }
}
