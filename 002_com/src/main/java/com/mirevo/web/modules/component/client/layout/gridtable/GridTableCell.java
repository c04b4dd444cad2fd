/*
 * Grid item for one table cell that also carries its column and row indexes, read from the
 * template, and a group path. It writes these, its parent row's y and its spans into JSON.
 */
package com.mirevo.web.modules.component.client.layout.gridtable;

import com.mirevo.web.beans.report.WebTemplate;
import com.mirevo.web.modules.component.client.layout.grid.GridItem;
import com.mirevo.web.util.RenderUtil;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public class GridTableCell extends GridItem {
	private GridTableRow gridRow;
	private int xIndex;
	private int yIndex;
	private String groupPath;
	
	public GridTableRow getGridRow() {
		return gridRow;
	}
	
	public void setGridRow(GridTableRow row) {
		gridRow = row;
	}	
	
	public String getGroupPath() {
		return groupPath;
	}
	
	public void setGroupPath(String groupPath) {
		this.groupPath = groupPath;
	}	

	/**
	 * The parent is called first so the base item state is set before xIndex and yIndex are read
	 * from the template's properties.
	 */
	public void setRpt(WebTemplate child) {
		super.setRpt(child);
		
		xIndex = RenderUtil.getIntProperty(child, "xIndex");
		yIndex = RenderUtil.getIntProperty(child, "yIndex");
	}
	
	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = super.toJSONObject();
		
		// The cell needs a parent by the time it is serialized, because its y comes from there.
		json.put("y", getParent().getY());
		json.put("xIndex", xIndex);	
		json.put("yIndex", yIndex);	
		
		json.put("colSpan", getColSpan());
		json.put("rowSpan", getRowSpan());
		
		json.put("groupPath", groupPath);	
		
		return json;
	}
}
