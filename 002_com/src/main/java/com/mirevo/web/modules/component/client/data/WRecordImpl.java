/*
 * Holds one record: a list of cell values plus its position in a parent group and its record
 * index, all set through setters.
 */
package com.mirevo.web.modules.component.client.data;

import java.util.List;

import jet.dataservice.api.adapter.WDbValue;
import jet.dataservice.api.adapter.WRecord;

public class WRecordImpl implements WRecord {
	private int posInParentGroup;
	private int recordIndex;
	private List values;

	/**
	 * Yields null when values are unset or the index is at or past the list's end; each element
	 * must be a WDbValue or the cast fails.
	 */
	public WDbValue getCell (int cellIndex) {
		if (values != null && cellIndex < values.size()) {
			return (WDbValue) values.get(cellIndex);
		}
		return null;
	}

	public WDbValue getCell (String dataIndex) {
		return null;
	}

	public void setPosInParentGroup(int posInParentGroup) {
		this.posInParentGroup = posInParentGroup;
	}

	public int getPosInParentGroup() {
		return posInParentGroup;
	}

	public void setRecordIndex(int recordIndex) {
		this.recordIndex = recordIndex;
	}

	public int getRecordIndex() {
		return recordIndex;
	}

	public void setValues(List values) {
		this.values = values;
	}
	
	public List getValues() {
		return values;
	}
}
