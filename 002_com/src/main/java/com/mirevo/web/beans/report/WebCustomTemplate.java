package com.mirevo.web.beans.report;

import com.mirevo.web.util.Tools;

import java.util.Iterator;
import java.util.List;

/**
 * ReportClass.MAPPING maps both report-set engine classes to this class.
 */
public class WebCustomTemplate extends WebTemplate {

    /**
     * Unmodifiable list of the used property names.
     */
    protected static final List UPNS = Tools.unmodifiableList(new String[] {
            "StyleName",
            "DisplayName",
    });

    /**
     * Returns an <em>iterator</em> over the used property names.
     *
     * @return an <em>iterator</em> over the used property names
     */
    @Override
    public Iterator getUsedPropertyNames() {
        // Every call returns a new iterator over the same shared two-name list.
        return UPNS.iterator();
    }
}
