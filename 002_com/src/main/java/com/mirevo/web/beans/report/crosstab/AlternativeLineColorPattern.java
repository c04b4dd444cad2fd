/*
 * Holds a raw pattern string with an index, a color and a transparency, plus a next reference that
 * can chain several instances into a singly linked list.
 */
package com.mirevo.web.beans.report.crosstab;

import java.io.Serializable;
import java.util.regex.Pattern;

public class AlternativeLineColorPattern implements Serializable {
    public static final Pattern COLORREG = Pattern.compile("/0x[0-9a-fA-F]{6}/i");
    public static final Pattern TRANSREG = Pattern.compile("/100|0[0-9][0-9]$/");
    public AlternativeLineColorPattern next;
    public int index;
    public int color = 0;
    public float transparency = 0;
    public String pattern;

    /**
     * The color and the transparency stay at 0 here; only pattern is set.
     */
    public AlternativeLineColorPattern(String itemString) {
        pattern = itemString;
        validatePattern();
    }

    private void validatePattern() {
        if (pattern == null || pattern.length() != 12)
            return;
    }
}
