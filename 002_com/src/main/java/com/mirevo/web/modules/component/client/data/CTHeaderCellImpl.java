/*
 * Holds one crosstab header cell: its value, a total flag, an int index, a list of child header
 * cells that lets headers form a tree, and a map of named extra values.
 */
package com.mirevo.web.modules.component.client.data;

import java.util.List;
import java.util.Map;

import jet.dataservice.api.adapter.CTHeaderCell;
import jet.dataservice.api.adapter.WDbValue;

public class CTHeaderCellImpl implements CTHeaderCell {
	private Map cfValues;
	private List childHeaderCells;
	private WDbValue value;
	private boolean total;
	
    public int getIndex()
    {
    	// index is declared at the end of the class and reads 0 until setIndex runs.
    	return index;
    }
    
    public void setIndex(int i)
    {
    	this.index= i;
    }
	
    /**
     * cfValues is null until setCFValues is called, so getCFValue and setCFValue throw
     * NullPointerException before then.
     */
    public WDbValue getCFValue(String key) {
    	return (WDbValue)cfValues.get(key);
    }
    
    public void setCFValue(String key, WDbValue cfValue){
    	cfValues.put(key,cfValue);
    }
    public void setCFValues(Map cfValues) {
    	this.cfValues = cfValues;
    }
    public Map getCFValues() {
    	return this.cfValues;
    }
	/**
	 * @param childHeaderCells The childHeaderCells to set.
	 */
	public void setChildHeaderCells(List childHeaderCells) {
		this.childHeaderCells = childHeaderCells;
	}
    /**
     * Returns null for a cell whose children were never set, so code walking the tree must allow
     * for it.
     */
    public List getChildHeaderCells() {
        return childHeaderCells;
    }
	/**
	 * @param value The value to set.
	 */
	public void setValue(WDbValue value) {
		this.value = value;
	}
    public WDbValue getValue() {
        return value;
    }
	/**
	 * @param total The total to set.
	 */
	public void setTotal(boolean total) {
		this.total = total;
	}
    public boolean isTotal() {
        return total;
    }
    
    private int index;
    
}
