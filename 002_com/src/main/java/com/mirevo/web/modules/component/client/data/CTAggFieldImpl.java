/*
 * Holds one aggregate value of a crosstab cell, with an int id and a map from names to extra
 * WDbValue entries.
 */
package com.mirevo.web.modules.component.client.data;

import java.util.Map;

import jet.dataservice.api.adapter.CTAggField;
import jet.dataservice.api.adapter.WDbValue;

public class CTAggFieldImpl implements CTAggField {
	private Map cfValues;
	private int id;
	private WDbValue value;
	
    /**
     * cfValues starts null, so setCFValues must run before getCFValue or setCFValue, or they throw
     * NullPointerException; setCFValue writes into the caller's own map.
     */
    public WDbValue getCFValue(String cfName) {
    	return (WDbValue)cfValues.get(cfName);
    }
    public void setCFValue(String cfName, WDbValue cfValue){
    	cfValues.put(cfName,cfValue);
    	
    }
    public void setCFValues(Map cfValues) {
    	this.cfValues = cfValues;
    }
    
    public Map getCFValues() {
        return cfValues;
    }
	/**
	 * @param id The id to set.
	 */
	public void setId(int id) {
		this.id = id;
	}
    public int getId() {
        return id;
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
}
