/*
 * Minimal ValuesDataModel that stores only the values and available indexes set through its
 * setters; every other accessor returns null or 0. Rendered by ValueDataResult, it therefore
 * yields no "unlist", no array rows and a total of 0.
 */
package com.mirevo.web.beans;

import java.util.List;

import jet.dataservice.api.adapter.ValuesDataModel;

public class ValuesDataModelImpl implements ValuesDataModel {

    private List availableIndexs;
    private List values;
    private static final long serialVersionUID = 1L;

    public List getAvailableIndexs() {
        return availableIndexs;
    }

    public void setAvailableIndexs(List availableIndexs) {
        this.availableIndexs = availableIndexs;
    }

    public List getUnAvailableValues() {
        return null;
    }

    public List getValues() {
        return values;
    }

    public void setValues(List values) {
        this.values = values;
    }

    public List getValuesArra() {
        return null;
    }

    public int[] getSqlTypeArra() {
        return null;
    }

    public int getTotalCount() {
        return 0;
    }

    public int getIndex() {
        return 0;
    }
}
