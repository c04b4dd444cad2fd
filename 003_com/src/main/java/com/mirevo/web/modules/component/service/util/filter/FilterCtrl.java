/*
 * Holds the state of one filter control whose FilterEntry objects each bind it to a column of some
 * data component. Setting the current value pushes the same array into every entry. The components
 * the filter can reach come from the entries' own lists. getCanAppliedDcs builds their
 * de-duplicated union once and caches it. getAppliedDcs either rebuilds that union (apply-all) or
 * trims the stored selection to it. The entries list must be set before setCurrentValue,
 * getAppliedDcs, getCanAppliedDcs or getColumn, since each walks or reads it.
 */
package com.mirevo.web.modules.component.service.util.filter;

import com.mirevo.web.modules.component.service.util.ComponentKey;

import java.util.ArrayList;
import java.util.List;

import jet.formula.SpecFormulaInfo;

public class FilterCtrl {
	private ComponentKey key;

	private String[] currentValue;

	private List entries = null;

	private boolean applyAll = false;

	private List appliedDcs = null;

	private List canApplyDCs = null;
	
	private SpecFormulaInfo spi = null;
	
	private String column;
	
	private boolean slider = false;
	private boolean range = false;
	private int sqlType;
	
	private String format = null;
	private boolean useCustomizedValue;
	private List customizedValueList; 
	private String valueFrom; 
	private String valueTo;
	private boolean conditionReversed;

	public String[] getCurrentValue() {
		return currentValue;
	}

	/**
	 * The same array reference, not a copy, is handed to each entry, so later changes to its
	 * elements show in all of them.
	 */
	public void setCurrentValue(String[] currentValue) {
		this.currentValue = currentValue;
		int l = entries.size();
		for (int i = 0; i < l; i++) {
			FilterEntry entry = (FilterEntry) entries.get(i);
			entry.setCurrentValue(currentValue);
		}
	}

	public List getEntries() {
		return entries;
	}

	public void setEntries(List entries) {
		this.entries = entries;
	}

	public boolean isApplyAll() {
		return applyAll;
	}

	public void setApplyAll(boolean applyAll) {
		this.applyAll = applyAll;
	}

	/**
	 * In apply-all mode a fresh list is built on each call as the union of every entry's keys in
	 * first-seen order; entries holding [A,B] and [B,C] give [A,B,C]. Otherwise the stored
	 * selection is kept but trimmed in place to the keys that getCanAppliedDcs still reports.
	 */
	public List getAppliedDcs() {
		if (applyAll) {
			appliedDcs = new ArrayList();
			int l = entries.size();
			for (int i = 0; i < l; i++) {
				FilterEntry entry = (FilterEntry) entries.get(i);
				List l2 = entry.getCanApplyDCs();
				int l3 = l2.size();
				for (int j = 0; j < l3; j++) {
					Object data = l2.get(j);
					if (!appliedDcs.contains(data))
						appliedDcs.add(data);
				}
			}
		} else {
			// A null selection becomes an empty list, so callers never receive null from here.
			if (appliedDcs == null)
				appliedDcs = new ArrayList();
			else {
				List l = getCanAppliedDcs();
				// Walking from the end keeps the indexes of unvisited elements stable while items
				// are removed; elements must be ComponentKey or the cast fails.
				for (int i = appliedDcs.size() - 1; i >= 0; i--) {
					ComponentKey data = (ComponentKey) appliedDcs.get(i);
					if (!l.contains(data))
						appliedDcs.remove(i);
				}
			}
		}
		return appliedDcs;
	}

	public void setAppliedDcs(List appliedDcs) {
		this.appliedDcs = appliedDcs;
	}

	/**
	 * The union is computed on the first call only and then cached, so entries added or lists
	 * changed afterwards are not reflected here, unlike the apply-all branch of getAppliedDcs.
	 */
	public List getCanAppliedDcs() {
		if (canApplyDCs == null) {
			canApplyDCs = new ArrayList();
			int l = entries.size();
			for (int i = 0; i < l; i++) {
				FilterEntry entry = (FilterEntry) entries.get(i);
				List l2 = entry.getCanApplyDCs();
				int l3 = l2.size();
				for (int j = 0; j < l3; j++) {
					Object data = l2.get(j);
					if (!canApplyDCs.contains(data))
						canApplyDCs.add(data);
				}

			}
		}
		return canApplyDCs;
	}

	public SpecFormulaInfo getSpi() {
		return spi;
	}

	public void setSpi(SpecFormulaInfo spi) {
		this.spi = spi;
	}

	public ComponentKey getKey() {
		return key;
	}

	public void setKey(ComponentKey key) {
		this.key = key;
	}

	/**
	 * Reads the first entry's runtime column name rather than the column field, and returns null
	 * when the list is empty.
	 */
	public String getColumn() {
		return entries.size() > 0 ? ((FilterEntry) entries.get(0)).getRuntimeColumnName() : null;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public boolean isSlider() {
		return slider;
	}

	public void setSlider(boolean slider) {
		this.slider = slider;
	}

	public boolean isRange() {
		return range;
	}

	public void setRange(boolean range) {
		this.range = range;
	}

	public int getSQLType() {
		return sqlType;
	}

	public void setSQLType(int type) {
		sqlType = type;
	}


	public String getFormat() {
		return format;
	}


	public void setFormat(String format) {
		this.format = format;
	}

	public boolean isUseCustomizedValue() {
		return useCustomizedValue;
	}

	public void setUseCustomizedValue(boolean useCustomizedValue) {
		this.useCustomizedValue = useCustomizedValue;
	}

	public List getCustomizedValueList() {
		return customizedValueList;
	}

	public void setCustomizedValueList(List customizedValueList) {
		this.customizedValueList = customizedValueList;
	}

	public String getValueFrom() {
		return valueFrom;
	}

	public void setValueFrom(String valueFrom) {
		this.valueFrom = valueFrom;
	}

	public String getValueTo() {
		return valueTo;
	}

	public void setValueTo(String valueTo) {
		this.valueTo = valueTo;
	}

	public boolean isConditionReversed() {
		return conditionReversed;
	}

	public void setConditionReversed(boolean conditionReversed) {
		this.conditionReversed = conditionReversed;
	}
}
