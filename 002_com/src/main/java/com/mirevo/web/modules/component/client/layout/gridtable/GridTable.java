/*
 * Serializes a grid backed by a table data model into JSON. It adds the content size and a
 * per-column layout array on top of what the parent grid writes. Column x offsets are running sums
 * of each column's actual width.
 */
package com.mirevo.web.modules.component.client.layout.gridtable;

import com.mirevo.web.modules.component.client.layout.grid.ColumnInfo;
import com.mirevo.web.modules.component.client.layout.grid.Grid;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.List;

import jet.dataservice.api.adapter.TableDataModel;

public class GridTable extends Grid {
	private TableDataModel dataModel;	
	private int contentWidth;
	private int contentHeight;
	
	public Object getDataProvider() {
		return dataModel;
	}
	
	/**
	 * The argument must be a TableDataModel or the cast throws ClassCastException. Null passes the
	 * cast and is stored before update runs.
	 */
	public void setDataProvider(Object dataProvider) {
		dataModel = (TableDataModel)dataProvider;
		update();
	}
	
	public int getContentWidth() {
		return contentWidth;
	}
	
	public void setContentWidth(int width) {
		contentWidth = width;
	}
	
	public int getContentHeight() {
		return contentHeight;
	}
	
	public void setContentHeight(int height) {
		contentHeight = height;
	}
	
	private void update() {
		
	}
	
	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = super.toJSONObject();
		json.put("cw", contentWidth);
		json.put("ch", contentHeight);
		
		// Each column entry gets its left offset as the sum of the actual widths before it, and
		// its index as the array length before the put. For example, widths 50 and 80 give x 0 and
		// 50, and colIndex 0 and 1.
		if(!colInfos.isEmpty()) {
	        JSONArray ja2 = new JSONArray();
	        List colList = colInfos.elements();
	        int x = 0;
	        for(ColumnInfo colInfo : (List<ColumnInfo>)colList) {
	            JSONObject a = new JSONObject();
	            a.put("width", colInfo.actual);
	            a.put("x", x);	            
	            a.put("colIndex", ja2.length());
	            ja2.put(a);
	            x += colInfo.actual;
	        }
	        json.put("cols", ja2);
		}		
		return json;
	}
}
