/*
 * Turns a crosstab data model into JSON by adding to the object that DataResult builds. Column and
 * row header cells become recursive trees whose depth selects their metadata. Each aggregate row
 * becomes a list of cells carrying value arrays, field ids and conditional-format values. The
 * column, row and aggregate metadata are attached next to the data so the client can read it, and
 * formula values are attached when present. Value and metadata formatting goes through inherited
 * helpers.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jet.dataservice.api.adapter.CTAggCell;
import jet.dataservice.api.adapter.CTAggField;
import jet.dataservice.api.adapter.CTAggRow;
import jet.dataservice.api.adapter.CTHeaderCell;
import jet.dataservice.api.adapter.CrosstabDataModel;
import jet.dataservice.api.adapter.WDbValue;
import jet.dataservice.api.adapter.WMetaData;

public final class CrossDataResult extends DataResult implements ResultObject
{
	private CrosstabDataModel dataModel;
	private static final long serialVersionUID = -7851872079438249132L;

	public CrosstabDataModel getDataModel()
	{
		return dataModel;
	}

	public void setDataModel(CrosstabDataModel dataModel)
	{
		this.dataModel = dataModel;
	}

	public CrossDataResult(CrosstabDataModel dataModel)
	{
		this.dataModel = dataModel;
	}

	public String getObjectClass()
	{
		return getClass().getName();
	}

	public Object toJSONObject() throws JSONException
	{
		JSONObject json = (JSONObject)super.toJSONObject();
		// Without a model only the base fields are returned.
		if(dataModel == null)
			return json;
		// Fixed to true, so valueToStrings yields a formatted string wherever a non-blank pattern
		// is passed.
		boolean usePattern = true;
		List colHeaderCells = dataModel.getColHeaderItems();
		List rowHeaderCells = dataModel.getRowHeaderItems();
		List aggRowCells = dataModel.getAggRows();
		List colMetas = dataModel.getColMetadatas();
		List rowMetas = dataModel.getRowMetadatas();
		Map aggMetas = dataModel.getAggMetadatas();

		JSONArray cols = new JSONArray();
		json.put("cols", cols);
		int i, len;
		// Top-level header cells start at depth 0, and headerCellToJSON raises the depth for each
		// level of children to pick that level's metadata.
		for(i = 0, len = colHeaderCells.size(); i < len; i++)
			cols.put(headerCellToJSON((CTHeaderCell)colHeaderCells.get(i), 0, colMetas, usePattern));

		JSONArray rows = new JSONArray();
		json.put("rows", rows);
		for(i = 0, len = rowHeaderCells.size(); i < len; i++)
			rows.put(headerCellToJSON((CTHeaderCell)rowHeaderCells.get(i), 0, rowMetas, usePattern));

		JSONArray aggs = new JSONArray();
		for(i = 0, len = aggRowCells.size(); i < len; i++)
			aggs.put(aggRowToJSON((CTAggRow)aggRowCells.get(i), aggMetas, usePattern, dataModel.getDepth2Pattern()));
		
		json.put("aggs", aggs);
		json.put("colMetas", metaDatas2JSON(colMetas));
		json.put("rowMetas", metaDatas2JSON(rowMetas));
		json.put("aggMetas", metaMap2JSON(aggMetas));
		

		int colCount = dataModel.getColCount();
		json.put("colCount", Integer.valueOf(colCount));
		int rowCount = dataModel.getRowCount();
		json.put("rowCount", Integer.valueOf(rowCount));
		
		
		List formulas = dataModel.getFormulas();
		List fms = dataModel.getCrosstabInfo().getFormulaMetas();

		// Formulas are written only when the list is non-empty: "fs" holds their values, converted
		// against the formula metadata, and "fms" holds that metadata.
		if(formulas != null && formulas.size() > 0)
		{
			Object af[] = null;
			json.put("fs", values2JSONArray(formulas, fms, false));
			json.put("fms", metaDatas2JSON(fms));
		}
		return json;
	}

	/**
	 * For every cell, the aggregate metadata list under "yDepth_xDepth" is indexed by field
	 * position to get each field's SQL type. For example, a cell at yDepth 1 and xDepth 0 with two
	 * fields reads entries 0 and 1 of aggMetas.get("1_0"). Each field also contributes its id and
	 * its conditional-format values, and the cell carries its total flags and both depths.
	 */
	private JSONObject aggRowToJSON(CTAggRow aggRow, Map aggMetas, boolean usePattern, Map patternMap) throws JSONException
	{
		JSONObject row = new JSONObject();
		List aggCell = aggRow.getAggCells();
		JSONArray cells = new JSONArray();
		int i = 0;
		for(int len = aggCell.size(); i < len; i++)
		{
			CTAggCell cell = (CTAggCell)aggCell.get(i);
			JSONObject col = new JSONObject();
			List cField = cell.getAggFields();
			JSONArray values = new JSONArray();
			JSONArray fids = new JSONArray();
			JSONArray cfs = new JSONArray();
			int j = 0;
			for(int len2 = cField.size(); j < len2; j++)
			{
				CTAggField field = (CTAggField)cField.get(j);
				// aggregate metadata is keyed by "yDepth_xDepth"
				values.put(JSONArray.arrayToJSONArray(valueToStrings(field.getValue(), null, ((WMetaData)((List)aggMetas.get(cell.getYDepth() + "_" + cell.getXDepth())).get(j)).getSqlType(), usePattern)));
				fids.put(field.getId());
				cfs.put(cfValuesToJSON(field.getCFValues()));
			}

			col.put("fields", values);
			col.put("fids", fids);
			col.put("cfs", cfs);
			col.put("isTotal", Boolean.valueOf(cell.isTotal()));
			col.put("isColumnTotal", Boolean.valueOf(cell.isColumnTotal()));
			col.put("isRowTotal", Boolean.valueOf(cell.isRowTotal()));
			col.put("xDepth", Integer.valueOf(cell.getXDepth()));
			col.put("yDepth", Integer.valueOf(cell.getYDepth()));
			cells.put(col);
		}

		row.put("cells", cells);
		return row;
	}

	/**
	 * metaCol must hold an entry for every depth reached by non-total cells, because the entry at
	 * position depth supplies the metadata. Total cells skip the metadata and show the value's raw
	 * string. Children are serialized recursively at depth + 1 under "children".
	 */
	private JSONObject headerCellToJSON(CTHeaderCell ctCell, int depth, List metaCol, boolean usePattern) throws JSONException
	{
		JSONObject json = new JSONObject();
		WDbValue val = ctCell.getValue();
		
		String formats[] = null;
		if(ctCell.isTotal())
			formats = (new String[] {
				val.getString()
			});
		else
		{
			WMetaData metaData = (WMetaData)metaCol.get(depth);
			String pattern = null;
			List patterns = metaData.getPatterns();
			if(patterns != null && patterns.size() > 0)
				pattern = (String)patterns.get(0);
			formats = value2StringArra(val, metaData, usePattern);
		}
		json.put("v", JSONArray.arrayToJSONArray(formats));
		json.put("isTotal", Boolean.valueOf(ctCell.isTotal()));
		List children = ctCell.getChildHeaderCells();
		if(children != null)
		{
			JSONArray ca = new JSONArray();
			// Raised once before the loop, so all siblings share the same child depth.
			depth++;
			int i = 0;
			for(int len = children.size(); i < len; i++)
				ca.put(headerCellToJSON((CTHeaderCell)children.get(i), depth, metaCol, usePattern));

			json.put("children", ca);
		}
		Map cf = ctCell.getCFValues();
		json.put("cfs", cfValuesToJSON(cf));
		return json;
	}

	private JSONObject cfValuesToJSON(Map map) throws JSONException
	{
		JSONObject json = new JSONObject();
		if(map != null)
		{
			String key;
			Iterator ki;
			// Each map entry is written under its own key as one unformatted string; a null map
			// yields an empty object.
			for(ki = map.keySet().iterator(); ki.hasNext(); json.put(key, value2String((WDbValue)map.get(key), 12, null, false)))
				key = (String)ki.next();

		}
		return json;
	}

	// with a pattern: formatted and unformatted value, otherwise only the unformatted one
	private String[] valueToStrings(WDbValue wdbValue, String pattern, int sqlType, boolean usePattern)
	{
		// A pattern that is only whitespace counts as missing; for example, " " gives a
		// one-element array.
		String strArray[] = null;
		if(usePattern)
			if(pattern == null || pattern.trim().length() == 0)
			{
				strArray = (new String[] {
					value2UnFormattedlString(wdbValue, sqlType)
				});
			} else
			{
				strArray = (new String[] {
					value2FormattedString(wdbValue, sqlType, pattern), value2UnFormattedlString(wdbValue, sqlType)
				});
			}
		else
		{
			strArray = (new String[] {
				value2UnFormattedlString(wdbValue, sqlType)
			});
		}
		return strArray;
	}
}
