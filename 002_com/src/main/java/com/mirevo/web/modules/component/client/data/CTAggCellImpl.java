/*
 * Holds one aggregate cell of a crosstab as plain properties: its list of aggregate fields, a
 * depth on each axis, and three total flags. Nothing is computed or checked; each getter returns
 * exactly what its setter stored.
 */
package com.mirevo.web.modules.component.client.data;

import java.util.List;

import jet.dataservice.api.adapter.CTAggCell;

public class CTAggCellImpl implements CTAggCell {
	private List aggFields;
	private int xDepth;
	private int yDepth;
	private boolean columnTotal;
	private boolean rowTotal;
	/**
	 * The three flags are independent; no setter touches another, so a caller must set total
	 * itself if it should agree with the row and column flags.
	 */
	private boolean total;


	/**
	 * @param aggFields
	 *            The aggFields to set.
	 */
	public void setAggFields(List aggFields) {
		// The list is kept by reference, so later changes to the caller's list show through
		// getAggFields.
		this.aggFields = aggFields;
	}
	/**
	 * @return Returns the aggFields.
	 */
	public List getAggFields() {
		return aggFields;
	}
	public void setXDepth(int xDepth) {
		this.xDepth = xDepth;
	}
	public int getXDepth() {
		return xDepth;
	}
	public void setYDepth(int yDepth) {
		this.yDepth = yDepth;
	}
	public int getYDepth() {
		return yDepth;
	}
	public void setColumnTotal(boolean columnTotal) {
		this.columnTotal = columnTotal;
	}
	public boolean isColumnTotal() {
		return columnTotal;
	}
	public void setRowTotal(boolean rowTotal) {
		this.rowTotal = rowTotal;
	}
	public boolean isRowTotal() {
		return rowTotal;
	}
	public void setTotal(boolean total) {
		this.total = total;
	}
	public boolean isTotal() {
		return total;
	}


}
