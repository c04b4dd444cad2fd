/*
 * Describes a selectable option: a Label with a position index, a selected attribute and the raw
 * value it stands for. The static makeOptions factories turn a collection into options numbered
 * from 0 in iteration order. Each option keeps its source string as its real value, and the
 * factories differ only in how they build the id. getValue falls back to that real value when the
 * label lookup reports a missing key.
 */
package com.mirevo.web.ui;

import com.mirevo.web.NLSProvider;
import com.mirevo.web.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class Option extends Label {
    public int index;
    /**
     * Holds the attribute text set by setSelected, or an empty string.
     */
    public String selected = "";

    private Object realValue;

    public Option(String id, String name, Locale locale) {
        super(id, name, locale);
    }

    public Option(String id, String name, NLSProvider nlsProvider) {
        super(id, name, nlsProvider);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Object getRealValue() {
        return realValue;
    }

    public String getStringRealValue() {
        // Doubles are formatted through StringUtil.doubleToString, null gives an empty string, and
        // any other value uses toString.
        return realValue instanceof Double ? StringUtil.doubleToString((Double) realValue) : (realValue != null ? realValue.toString() : "");
    }

    public void setRealValue(Object realValue) {
        this.realValue = realValue;
    }

    public String isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected ? "selected=\"selected\"" : "";
    }

    /**
     * make options from a collection by NLSProvider
     * @param strs strs
     * @param nlsProvider nls provider
     * @return List
     */
    public static List makeOptions(final Collection strs, final NLSProvider nlsProvider) {
        List opts = new ArrayList();
        int ind = 0;

        for (Iterator iter = strs.iterator(); iter.hasNext();) {
            String str = (String)iter.next();
            // With an empty prefix, the NLSProvider constructor makes the id equal to the string
            // itself. The elements must be Strings or the cast fails.
            Option opt = new Option("", str, nlsProvider);
            opt.setRealValue(str);
            opt.setIndex(ind++);
            opts.add(opt);
        }

        return opts;
    }

    /**
     * make options from a collection by Locale
     * @param strs strs
     * @param locale locale
     * @return List
     */
    public static List makeOptions(final Collection strs, final Locale locale) {
        List opts = new ArrayList();
        int ind = 0;

        for (Iterator iter = strs.iterator(); iter.hasNext();) {
            String str = (String)iter.next();
            Option opt = new Option(str, str, locale);
            opt.setRealValue(str);
            opt.setIndex(ind++);
            opts.add(opt);
        }

        return opts;
    }

    /**
     * Make Options
     * @param strs collection of strings
     * @param prefix first part of the option id
     * @param desc second part of the option id
     * @param locale locale
     * @return List
     */
    public static List makeOptions(final Collection strs, final String prefix
            , final String desc, final Locale locale) {
        List opts = new ArrayList();
        int ind = 0;

        for (Iterator iter = strs.iterator(); iter.hasNext();) {
            String str = iter.next().toString();
            // Spaces and colons are stripped from the string part; prefix "fmt", desc "time" and
            // "HH: mm" give the id "fmt_time_HHmm". Elements are converted with toString, so
            // non-strings are accepted.
            String id = prefix + '_' + desc + "_" + str.replaceAll(" ", "").replaceAll(":", "");
            Option opt = new Option(id, str, locale);
            opt.setRealValue(str);
            opt.setIndex(ind++);
            opts.add(opt);
        }

        return opts;
    }

    /**
     * Make Options
     * @param strs collection of strings
     * @param prefix first part of the option id
     * @param locale locale
     * @return List
     */
    public static List makeOptions(final Collection strs, final String prefix, final Locale locale) {
        List opts = new ArrayList();
        int ind = 0;

        for (Iterator iter = strs.iterator(); iter.hasNext();) {
            String str = iter.next().toString();
            // Same id scheme without the description part: prefix "fmt" and "a b" give "fmt_ab".
            String id = prefix + '_' + str.replaceAll(" ", "").replaceAll(":", "");
            Option opt = new Option(id, str, locale);
            opt.setRealValue(str);
            opt.setIndex(ind++);
            opts.add(opt);
        }

        return opts;
    }

    public String getValue() {
        // super.getValue() resolves to the inherited varargs lookup with no keys, so the default
        // value key is used.
        String superRet = super.getValue();

        // A "?"-prefixed result marks a missing translation; the real value is shown instead when
        // one is set.
        if (superRet != null && superRet.startsWith("?") && realValue != null) {
            return realValue.toString();
        } else {
            return superRet;
        }
    }

    public static List makeBooleanOptions(final Collection strs, final Locale locale) {
        List opts = new ArrayList();
        int ind = 0;

        for (Iterator iter = strs.iterator(); iter.hasNext();) {
            String str = (String)iter.next();
            // Ids take the form "nlsboolean_" plus the string, for example "nlsboolean_true" for
            // "true".
            String id = "nlsboolean_" + str;
            Option opt = new Option(id, str, locale);
            opt.setRealValue(str);
            opt.setIndex(ind++);
            opts.add(opt);
        }

        return opts;
    }
}
