/*
 * Holds one table row's position in the data and its grouping, plus an optional linked record. The
 * record's column values feed two views: a lazily built map of non-null values by column name, and
 * a JSON object of unformatted strings keyed by upper-cased column name. Both walk the metadata
 * and value lists in step and stop at the shorter one.
 */
package com.mirevo.web.modules.component.client.layout.gridtable;

import com.mirevo.web.util.DataFormatter;
import com.mirevo.web.util.RenderUtil;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import jet.dataservice.api.adapter.WDbValue;
import jet.dataservice.api.adapter.WMetaData;
import jet.dataservice.api.adapter.WRecord;

public class TableRowInfo {
	/**
	 * Stays -1 until setGroupIndex is called.
	 */
	private int groupIndex = -1;
	private int recordPos;	
	private int recordIndex;
	private int[][] groupPath;
	private int yIndex;
	
	private WRecord linkRecord;
	private List linkMetas;
	private Map cfValues;
	
	/**
	 * The group path is written in every case. Link data is added only when hasLink is true, and
	 * it is an empty object if the record or metadata is missing.
	 */
	public JSONObject toJSONObject(boolean hasLink) throws JSONException {		
		JSONObject json = new JSONObject();
		json.put("groupPath", RenderUtil.groupPath2String(groupPath));
		if(hasLink) json.put("linkData", buildLinkData());
		return json;
	}
	
	public int getGroupIndex() {
		return groupIndex;
	}

	public void setGroupIndex(int groupIndex) {
		this.groupIndex = groupIndex;
	}

	public int getRecordPos() {
		return recordPos;
	}
	
	public void setRecordPos(int recordPos) {
		this.recordPos = recordPos;
	}
	
	public int getRecordIndex() {
		return recordIndex;
	}
	
	public void setRecordIndex(int recordIndex) {
		this.recordIndex = recordIndex;
	}
	
	public int[][] getGroupPath() {
		return groupPath;
	}
	
	public void setGroupPath(int[][] groupPath) {
		this.groupPath = groupPath;
	}	
	
	public int getyIndex() {
		return yIndex;
	}
	
	public void setyIndex(int yIndex) {
		this.yIndex = yIndex;
	}
	
	public WRecord getLinkRecord() {
		return linkRecord;
	}
	
	public void setLinkRecord(WRecord linkRecord) {
		this.linkRecord = linkRecord;
	}

	public List getLinkMetas() {
		return linkMetas;
	}

	public void setLinkMedta(List linkMetas) {
		this.linkMetas = linkMetas;
	}
	
	/**
	 * The map is built on first read from the link record and metadata. Setting link data after
	 * that first read does not refresh it, but setting the map to null makes the next read rebuild
	 * it.
	 */
	public Map getCfValues() {
		if(cfValues == null) loadCfValues();
		return cfValues;
	}
	
	public void setCfValues(Map cfValues) {
		this.cfValues = cfValues;
	}
	
	private void loadCfValues() {
		cfValues = new Hashtable();
		// With no record or metadata the map stays empty but non-null, so later reads do not
		// retry.
		if(linkRecord == null || linkMetas == null) return;
		List linkValues = linkRecord.getValues();
        int l = linkMetas.size();
        for(int i = 0; i < l; i++) {
        	WMetaData md = (WMetaData)linkMetas.get(i);
        	// Stops at the shorter list: three metas with two values give at most two entries.
        	if(i >= linkValues.size()) break;
			WDbValue dbValue = (WDbValue)linkValues.get(i);
			// Null values are skipped, so a missing key means the value was null or absent.
			if(dbValue == null || dbValue.isNull()) continue;
			cfValues.put(md.getColumnName(), dbValue);
        }
	}
	
	private JSONObject buildLinkData() {
		JSONObject ld = new JSONObject();
		if(linkRecord == null || linkMetas == null) return ld;
		List linkValues = linkRecord.getValues();
        int l = linkMetas.size();
        for(int i = 0; i < l; i++) {
        	WMetaData md = (WMetaData)linkMetas.get(i);
        	if(i >= linkValues.size()) break;
        	// Unlike cfValues, null values are kept here and passed to the formatter. Keys are
        	// upper-cased, so column names that differ only by case overwrite each other.
        	ld.put(md.getColumnName().toUpperCase(), 
        			DataFormatter.value2UnFormattedlString((WDbValue)linkValues.get(i), md.getSqlType(), null, null));
        }
        return ld;
	}
}
