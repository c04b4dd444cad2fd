/*
 * Sorts objects reported by a layout pass into two caller-supplied lists of names, comparing each
 * object's y coordinate with a fixed threshold.
 */
package com.mirevo.web.modules.pagereport.service.profile.configuration.application.features.insert.page;

import com.mirevo.web.modules.component.service.ObjectLayoutListener;

import java.util.List;

public class LayoutCallback4InsertPageBreaker implements ObjectLayoutListener {

    private List upperList;
    private List lowerList;
    private int threshold;

    public LayoutCallback4InsertPageBreaker(List upperList, List lowerList, int threshold) {
        this.upperList = upperList;
        this.lowerList = lowerList;
        this.threshold = threshold;
    }

    @Override
    public void setPlace(String objName, int x, int y, int w, int h) {
        // The comparison is inclusive. With threshold 100, an object at y 100 goes to upperList
        // and one at y 101 to lowerList; x, w and h are ignored.
        if (y <= threshold) {
            upperList.add(objName);
        } else {
            lowerList.add(objName);
        }
    }
}
