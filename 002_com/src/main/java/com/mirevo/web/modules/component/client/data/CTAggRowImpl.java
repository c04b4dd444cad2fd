/*
 * Holds one crosstab row as the list of its aggregate cells, stored by reference with no copying
 * or checks.
 */
package com.mirevo.web.modules.component.client.data;

import java.util.List;

import jet.dataservice.api.adapter.CTAggRow;

public class CTAggRowImpl implements CTAggRow {
    private List aggCells;
	/**
	 * @param aggCells The aggCells to set.
	 */
	public void setAggCells(List aggCells) {
		this.aggCells = aggCells;
	}
    public List getAggCells() {
        return aggCells;
    }
	
	
}
