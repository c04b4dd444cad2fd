/*
 * Describes one filter target inside a FilterCtrl. It extends an OSF entry with the catalog, data
 * source, query and BL names plus the column names it filters on. It also carries the list of
 * component keys it may apply to. The owning control reads getCanApplyDCs and getRuntimeColumnName
 * from each entry and writes the shared current value into it. getApplyDCs works the other way: it
 * needs the fc back-reference and intersects this entry's keys with the control's chosen
 * selection.
 */
package com.mirevo.web.modules.component.service.util.filter;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.web.modules.component.service.util.ComponentKey;

import java.util.ArrayList;
import java.util.List;

import jet.ireport.osf.OSFField;
import jet.report.osf.DefaultOSFEntryImpl;
import jet.universe.JetUUniverse;

public class FilterEntry extends DefaultOSFEntryImpl {
	private String catalogName;
	
	private String dataSourceName;
	
	private String queryName;

	private String blName;

	private String blColumnName; // for osf field of bl

	private String columnName;

	private String runtimeColumnName;

	private int dataResourceType;

	/**
	 * Keys this entry may reach; getApplyDCs casts each element to ComponentKey when not in
	 * apply-all mode, and FilterCtrl iterates it without a null check.
	 */
	private List canApplyDCs = null;

	/**
	 * Back-reference to the owning control; getApplyDCs dereferences it, so it must be set first.
	 */
	private FilterCtrl fc = null;

	/**
	 * FilterCtrl.setCurrentValue stores its own array here, shared with sibling entries.
	 */
	private String[] currentValue = null;

	private JetUUniverse universe = null;

	private String lcId = null;
	
	private boolean f = false;

	private int sqlType;

	private int rdMode;

	private CatalogKey catalogKey;
	
	public CatalogKey getCatalogKey() {
		return catalogKey;
	}

	public void setCatalogKey(CatalogKey catalogKey) {
		this.catalogKey = catalogKey;
	}

	public String getCatalogName() {
		return catalogName;
	}

	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	public String getQueryName() {
		return queryName;
	}

	public void setQueryName(String queryName) {
		this.queryName = queryName;
	}

	public String getBLName() {
		return blName;
	}

	public void setBLName(String blName) {
		this.blName = blName;
	}

	public int getDataResourceType() {
		return dataResourceType;
	}

	public void setDataResourceType(int dataResourceType) {
		this.dataResourceType = dataResourceType;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getBLColumnName() {
		return blColumnName;
	}

	public void setBLColumnName(String blColumnName) {
		this.blColumnName = blColumnName;
	}

	/**
	 * The OSF field at index 0 wins; the stored runtimeColumnName is used only when that field is
	 * null.
	 */
	public String getRuntimeColumnName() {
		OSFField field = this.getFieldAt(0);
		if (field != null)
			return field.getRuntimeColumnName();
		else
			return runtimeColumnName;
	}

	public void setRuntimeColumnName(String runtimeColumnName) {
		this.runtimeColumnName = runtimeColumnName;
	}

	public FilterCtrl getFc() {
		return fc;
	}

	public void setFc(FilterCtrl fc) {
		this.fc = fc;
	}

	public String[] getCurrentValue() {
		return currentValue;
	}

	public void setCurrentValue(String[] currentValue) {
		this.currentValue = currentValue;
	}

	public JetUUniverse getUniverse() {
		return universe;
	}

	public void setUniverse(JetUUniverse universe) {
		this.universe = universe;
	}

	public List getCanApplyDCs() {
		return canApplyDCs;
	}

	public void setCanApplyDCs(List canApplyDCs) {
		this.canApplyDCs = canApplyDCs;
	}

	/**
	 * In apply-all mode the entry's own list is returned directly, so callers share it. Otherwise
	 * a new list holds this entry's keys that appear in the control's selection, kept in this
	 * entry's order. For example, this entry [A,B,C] with selection [C,A,D] gives [A,C].
	 */
	public List getApplyDCs() {
		if (fc.isApplyAll())
			return canApplyDCs;
		else {
			List dcs = new ArrayList();
			// This call also trims the control's stored selection in place to the union of
			// applicable keys.
			List dcs2 = fc.getAppliedDcs();
			int l = canApplyDCs.size();
			for (int i = 0; i < l; i++) {
				ComponentKey dc = (ComponentKey) canApplyDCs.get(i);
				if (dcs2.contains(dc))
					dcs.add(dc);
			}
			return dcs;
		}
	}

	public String getLcID() {
		return lcId;
	}

	public void setLcID(String lcId) {
		this.lcId = lcId;
	}

	public boolean isF() {
		return f;
	}

	public void setF(boolean f) {
		this.f = f;
	}

	public int getSqlType() {
		return sqlType;
	}

	public void setSqlType(int sqlType) {
		this.sqlType = sqlType;
	}

	public int getRdMode() {
		return rdMode;
	}

	public void setRdMode(int rdMode) {
		this.rdMode = rdMode;
	}
}
