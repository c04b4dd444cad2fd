/*
 * Models one row of a report table as a section that records its row type, group level and
 * vertical index. It scans its child cells once, on first request, to report whether any of them
 * carries link or word-wrap fields. The vertical index is kept both in a field and in the
 * section's property map under "yIndex", which is why that name is added to the used property
 * names. Each scan's answer is cached, so children added after the first hasLink or hasWordWrap
 * call are not seen.
 */
package com.mirevo.web.beans.report.table;

import com.mirevo.web.beans.report.WebRptSection;
import com.mirevo.web.beans.report.WebTemplate;
import com.mirevo.web.util.Tools;

import java.util.Iterator;
import java.util.List;

public class WebRptTableRowObject extends WebRptSection {
    /**
     * Joins "yIndex" with the parent section's used property names through Tools.unmodifiableList
     * and shares the result across all rows.
     */
    protected static final List UPNS =
        Tools.unmodifiableList(new String[] {"yIndex"}, WebRptSection.UPNS);

    public static final String OBJECT_TYPE_TH = "TableHeader";
    public static final String OBJECT_TYPE_TF = "TableFooter";
    public static final String OBJECT_TYPE_GH = "GroupHeader";
    public static final String OBJECT_TYPE_GF = "GroupFooter";
    public static final String OBJECT_TYPE_TD = "TableDetail";

    private String rowType;

    /**
     * @return the used property names, "yIndex" added to those of the section
     */
    public Iterator getUsedPropertyNames() {
        return UPNS.iterator();
    }

    /**
     * Stays -1 until setGroupLevel assigns a level.
     */
    private int groupLevel = -1;
    private int yIndex;

    private boolean link;
    private boolean linkChecked = false;
    private boolean wordWrap;
    private boolean wordWrapChecked = false;

    /**
     * The checked flag is set before scanning, and the loop stops at the first cell with word-wrap
     * fields. Children that are not WebRptTableCell are ignored, and wordWrap is only ever
     * switched to true here.
     */
    private void checkWordWrap() {
        wordWrapChecked = true;
        List children = getChildren();
        for (Iterator it = children.iterator(); it.hasNext();) {
            WebTemplate child = (WebTemplate) it.next();
            if (child instanceof WebRptTableCell) {
                if (((WebRptTableCell) child).hasWordWrapFields()) {
                    wordWrap = true;
                    break;
                }
            }
        }
    }

    private void checkLink() {
        linkChecked = true;
        List children = getChildren();
        for (Iterator it = children.iterator(); it.hasNext();) {
            WebTemplate child = (WebTemplate) it.next();
            if (child instanceof WebRptTableCell) {
                if (((WebRptTableCell) child).isHasLinkFields()) {
                    link = true;
                    break;
                }
            }
        }
    }

    public int getGroupLevel() {
        return groupLevel;
    }

    public void setGroupLevel(int groupLevel) {
        this.groupLevel = groupLevel;
    }

    public WebRptNewTable getRptTable() {
        // Casts the pool holder, so a holder of any other type throws ClassCastException.
        return (WebRptNewTable) getTemplatePoolHolder();
    }

    public int getyIndex() {
        return yIndex;
    }

    public void setyIndex(int yIndex) {
        this.yIndex = yIndex;
        // Copied into the property map so the name listed in UPNS has a value.
        super.put("yIndex", yIndex);
    }

    public String getRowType() {
        return rowType;
    }

    public void setRowType(String rowType) {
        this.rowType = rowType;
    }

    public boolean hasLink() {
        // Computed on the first call only; later changes to the children never reset linkChecked.
        if(!linkChecked) {
            checkLink();
        }
        return link;
    }

    public boolean hasWordWrap() {
        if(!wordWrapChecked) {
            checkWordWrap();
        }
        return wordWrap;
    }
}
