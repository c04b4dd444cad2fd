/*
 * Describes a crosstab component as three ordered lists of field definitions, for columns, rows
 * and summaries, layered on the shared component settings kept by ComponentDef. Fields are added
 * one at a time through the add methods, which create each list on first use, so a getter returns
 * null until its first add. toJSONObject writes the parent's JSON and then one array for each list
 * that exists. parse reverses this: it fills the parent part first, then appends each array's
 * objects through the same add methods.
 */
package com.mirevo.web.beans.create;

import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CrosstabDef extends ComponentDef {
	private static final long serialVersionUID = 2236802594467328078L;

	/**
	 * Null until addColumnField runs; holds FieldDef items in the order added, which is also the
	 * order written under "cols".
	 */
	private List columnFields;
	private List rowFields;
	private List summaryFields;

	public CrosstabDef() {
		super(CrosstabDef.class.getName());
	}

	public List getColumnFields() {
		return columnFields;
	}

	public void addColumnField(FieldDef columnField) {
		if (columnFields == null) {
			columnFields = new ArrayList();
		}
		columnFields.add(columnField);
	}

	public List getRowFields() {
		return rowFields;
	}

	public void addRowField(FieldDef rowField) {
		if (rowFields == null) {
			rowFields = new ArrayList();
		}
		rowFields.add(rowField);
	}

	public List getSummaryFields() {
		return summaryFields;
	}

	public void addSummaryField(FieldDef summaryField) {
		if (summaryFields == null) {
			summaryFields = new ArrayList();
		}
		summaryFields.add(summaryField);
	}

	public String toString() {
		try {
			// Falls back to the default class@hash form when building the JSON throws, so toString
			// never passes a JSONException on to its caller.
			return toJSONObject().toString();
		} catch (Exception e) {
			return getClass().getName() + '@'
					+ java.lang.Integer.toHexString(hashCode());
		}
	}

	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = super.toJSONObject();

		// A list that was never created produces no key at all, so parsing the result leaves the
		// matching list null rather than empty.
		if (columnFields != null) {
			JSONArray columnFieldsJSON = new JSONArray();
			for (Iterator iter = columnFields.iterator(); iter.hasNext();)
				columnFieldsJSON
						.put(((FieldDef) iter.next()).toJSONObject());
			json.put("cols", columnFieldsJSON);
		}
		if (rowFields != null) {
			JSONArray rowFieldsJSON = new JSONArray();
			for (Iterator iter = rowFields.iterator(); iter.hasNext();)
				rowFieldsJSON.put(((FieldDef) iter.next()).toJSONObject());
			json.put("rows", rowFieldsJSON);
		}
		if (summaryFields != null) {
			JSONArray summaryFieldsJSON = new JSONArray();
			for (Iterator iter = summaryFields.iterator(); iter.hasNext();)
				summaryFieldsJSON.put(((FieldDef) iter.next()).toJSONObject());
			json.put("sums", summaryFieldsJSON);
		}

		return json;
	}

	public static CrosstabDef parse(String source) throws JSONException {
		return parse(new JSONObject(source));
	}

	public static CrosstabDef parse(JSONObject json) throws JSONException {
		CrosstabDef crosstabDef = null;

		if (json != null) {
			crosstabDef = new CrosstabDef();
			ComponentDef.parse(json, crosstabDef);

			JSONArray columnFieldsJSON = json.optJSONArray("cols");
			if (columnFieldsJSON != null) {
				int sz = columnFieldsJSON.length();
				for (int i = 0; i < sz; i++) {
					JSONObject fieldDefJSON = columnFieldsJSON
							.optJSONObject(i);
					// Array entries that are not JSON objects, such as a number or a string, are
					// skipped, so an array holding a string and one object gives a single column
					// field.
					if (fieldDefJSON == null)
						continue;
					crosstabDef.addColumnField(FieldDef.parse(fieldDefJSON));
				}
			}

			JSONArray rowFieldsJSON = json.optJSONArray("rows");
			if (rowFieldsJSON != null) {
				int sz = rowFieldsJSON.length();
				for (int i = 0; i < sz; i++) {
					JSONObject fieldDefJSON = rowFieldsJSON.optJSONObject(i);
					if (fieldDefJSON == null)
						continue;
					crosstabDef.addRowField(FieldDef.parse(fieldDefJSON));
				}
			}

			JSONArray summaryFieldsJSON = json.optJSONArray("sums");
			if (summaryFieldsJSON != null) {
				int sz = summaryFieldsJSON.length();
				for (int i = 0; i < sz; i++) {
					JSONObject fieldDefJSON = summaryFieldsJSON
							.optJSONObject(i);
					if (fieldDefJSON == null)
						continue;
					crosstabDef.addSummaryField(FieldDef.parse(fieldDefJSON));
				}
			}
		}

		return crosstabDef;
	}
	public String getObjectClass() {
		return getClass().getName();
	}
}
