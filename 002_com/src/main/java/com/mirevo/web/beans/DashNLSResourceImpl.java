/*
 * Gathers format patterns, fonts and display strings while dropping duplicates. The
 * DashNLSResource getters return the live internal collections, so callers who change them change
 * this object.
 */
package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONException;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class DashNLSResourceImpl implements DashNLSResource {

    private static final long serialVersionUID = 4048584064116416438L;
    private List              formats          = new ArrayList();
    private List              fonts            = new ArrayList();
    /**
     * Runs in parallel with fonts and holds one "name,size" key per stored font. Style is not part
     * of the key, so a bold 12-point Arial is rejected once a plain 12-point Arial has been
     * stored.
     */
    private List              fontKeys         = new ArrayList();
    /**
     * A Hashtable, so null keys and values are rejected. Each int key passed to addDisplay is
     * boxed to an Integer and maps to a list of distinct strings.
     */
    private Map               displays         = new Hashtable();

    public String getObjectClass() {

        return null;
    }

    public Object toJSONObject() throws JSONException {

        return null;
    }

    public Map getDisplay() {

        return displays;
    }

    public List getFormat() {

        return formats;
    }

    public List getFont() {

        return fonts;
    }

    public void addFormat(String format) {

        // Duplicates are detected with equals, so the first occurrence of a pattern keeps its
        // position in the list.
        if (!formats.contains(format))
            formats.add(format);
    }

    public void addFont(Font font) {

        String key = font.getName() + "," + font.getSize();
        if (!fontKeys.contains(key)) {
            fonts.add(font);
            fontKeys.add(key);
        }
    }

    public void addDisplay(int key, String value) {

        // The list for a key is created on first use. Later calls append to it only if the value
        // is not already present.
        List values = (List) displays.get(key);
        if (values == null) {
            values = new ArrayList();
            displays.put(key, values);
        }
        if (!values.contains(value))
            values.add(value);
    }

}
