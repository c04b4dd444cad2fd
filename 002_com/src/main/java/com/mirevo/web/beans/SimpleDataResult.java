/*
 * Extends the parent's JSON with the detail records and their metadata from a SimpleDCDataModel.
 * Each record becomes an object holding its index, its values converted against the detail metas,
 * and its position in the parent group.
 */
package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.Iterator;
import java.util.List;

import jet.dataservice.api.adapter.SimpleDCDataModel;
import jet.dataservice.api.adapter.WRecord;

public class SimpleDataResult extends DataResult {

	private SimpleDCDataModel model;
	
	public SimpleDataResult(SimpleDCDataModel model) {
		this.model = model;
	}

    @Override
	public String getObjectClass()
    {
        return getClass().getName();
    }
    
    @SuppressWarnings("unchecked")
	@Override
	public Object toJSONObject() throws JSONException {
		// The parent's output is cast to JSONObject and extended in place; the same detail metas
		// are used both to convert the values and for "metas".
		JSONObject json = (JSONObject)super.toJSONObject();
		json.put("records", recordsToJSONArray(model.getDetailRecords(), model.getDetailMetas(), false));
        json.put("metas", metaDatas2JSON(model.getDetailMetas()));
		return json;
	}
	
    @SuppressWarnings("unchecked")
    private JSONArray recordsToJSONArray(List wrecords, List metaDatas, boolean isAggree) throws JSONException
    {
    	// Records keep the model's iteration order, one JSON object per WRecord, and isAggree is
    	// passed through unchanged to values2JSONArray.
    	JSONArray records = new JSONArray();
		for (Iterator iterator = wrecords.iterator(); iterator.hasNext();)
		{
			WRecord wrecord = (WRecord) iterator.next();
			records.add(recordToJSON(wrecord, metaDatas, isAggree));
		}
		return records;
	}
	
    private JSONObject recordToJSON(WRecord wrecord, List metaDatas, boolean isAggree) throws JSONException
    {
		// Keys: "reci" record index, "vs" converted values, "recPos" position in the parent group.
		JSONObject jo = new JSONObject();
		JSONArray values = values2JSONArray(wrecord.getValues(), metaDatas, isAggree);
		jo.put("reci", wrecord.getRecordIndex());
		jo.put("vs", values);
		jo.put("recPos", wrecord.getPosInParentGroup());
		return jo;
	}
}
