/*
 * Typed getters over a Hashtable with fixed keys: callers fill it with put, and each getter
 * converts on read. Hashtable rejects null values, so an entry is unset by remove, not by putting
 * null.
 */
package com.mirevo.web.modules.pagereport.service.exporter;

import java.util.Hashtable;

/**
 * The layout state of one exported section, held under these keys: "dsid", "type", "index",
 * "group", "x", "y", "curX", "curY" and the flags "show", "showParent", "expand",
 * "expandWithHeader", "horizontal", "tileDetailSection". A missing number reads 0 and a missing
 * flag reads false.
 */
public class SectionInfo extends Hashtable {

    public String getDsid() {
        // Cast on read, so a non-String under "dsid" throws ClassCastException.
        return (String) get("dsid");
    }

    public int getType() {
        return intValue("type");
    }

    public int getIndex() {
        return intValue("index");
    }

    public Object getGroup() {
        return get("group");
    }

    public int getX() {
        return intValue("x");
    }

    public int getY() {
        return intValue("y");
    }

    public int getCurX() {
        return intValue("curX");
    }

    public int getCurY() {
        return intValue("curY");
    }

    public boolean isShow() {
        return flag("show");
    }

    public boolean isShowParent() {
        return flag("showParent");
    }

    public boolean isExpand() {
        return flag("expand");
    }

    public boolean isExpandWithHeader() {
        return flag("expandWithHeader");
    }

    public boolean isHorizontal() {
        return flag("horizontal");
    }

    public boolean isTileDetailSection() {
        return flag("tileDetailSection");
    }

    private int intValue(String key) {
        Object v = get(key);
        // Any Number works, e.g. a Long 5 reads 5 and a Double 2.9 reads 2; a non-Number throws
        // ClassCastException.
        return v == null ? 0 : ((Number) v).intValue();
    }

    private boolean flag(String key) {
        // Only Boolean.TRUE counts: the string "true" reads false.
        return Boolean.TRUE.equals(get(key));
    }
}
