/*
 * Holds a set of names used to locate a data source (report set, sheet, data source, query and
 * business name) plus an integer scope type, and maps them to and from a flat JSON object. The
 * class is abstract, so parse fills an instance that a subclass has already created rather than
 * building one.
 */
package com.mirevo.web.beans.create;

import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public abstract class DCScope implements Scope, JSONObject.JSONObjectable {
	private static final long serialVersionUID = 2323964550180333349L;

	protected String rptset;
	protected String sheet;
	protected String dsName;
	protected String queryName;
	protected String bvName;
	/**
	 * Defaults to 2, both here and in parse when the "scope" key is missing.
	 */
	protected int dcType = 2;

	public final String getRptSetResourceName() {
		return rptset;
	}
	public final void setRptSetResourceName(String rptset1) {
		rptset = rptset1;
	}
	public final String getRptSheetInstanceName() {
		return sheet;
	}
	public final void setRptSheetInstanceName(String sheet1) {
		sheet = sheet1;
	}
	public final String getDataSourceName() {
		return dsName;
	}
	public final void setDataSourceName(String dataSourceName) {
		this.dsName = dataSourceName;
	}
	public final String getQueryName() {
		return queryName;
	}
	public final void setQueryName(String queryName) {
		this.queryName = queryName;
	}
	public final String getBusinessName() {
		return bvName;
	}
	public final void setBusinessName(String bvName) {
		this.bvName = bvName;
	}
	public final int getDataSourceType() {
		return dcType;
	}
	public final void setDataSourceType(int type) {
		dcType = type;
	}

	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = new JSONObject();

		if (rptset != null) {
			json.put("rptset", rptset);
		}
		if (sheet != null) {
			json.put("sheet", sheet);
		}
		if (dsName != null) {
			json.put("ds", dsName);
		}
		if (queryName != null) {
			json.put("query", queryName);
		}
		if (bvName != null) {
			json.put("bv", bvName);
		}
		// -1 marks no type: after setDataSourceType(-1) the "scope" key is dropped, and parsing
		// that JSON restores 2, not -1.
		if (dcType != -1) {
			json.put("scope", Integer.valueOf(dcType));
		}
		return json;
	}

	public static void parse(JSONObject json, DCScope dcScope) {
		if (json != null) {
			// Every field is overwritten, so a key missing from the JSON resets a name that was
			// set earlier to null.
			dcScope.rptset = json.optString("rptset", null);
			dcScope.sheet = json.optString("sheet", null);
			dcScope.dsName = json.optString("ds", null);
			dcScope.queryName = json.optString("query", null);
			dcScope.bvName = json.optString("bv", null);
			dcScope.dcType = json.optInt("scope", 2);
		}
	}
}
