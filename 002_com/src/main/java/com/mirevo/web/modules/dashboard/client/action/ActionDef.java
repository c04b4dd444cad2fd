/*
 * Parses a JSON action descriptor of the form {op, params} into a read-only value object. The op
 * code decides how the positional params array is read and which getters carry meaning. The other
 * getters keep their field defaults. parse(String) only adds JSON text parsing in front of
 * parse(JSONObject).
 */
package com.mirevo.web.modules.dashboard.client.action;

import com.mirevo.web.beans.create.TabularDef;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

final class ActionDef {
	/**
	 * Operation codes, matched against "op" in parse.
	 */
	public static final int CREATE1			= 1;
	public static final int CREATE2			= 2;
	public static final int SPLIT			= 3;
	public static final int RESIZE			= 4;
	public static final int MERGE			= 5;
	public static final int MERGABLE		= 6;
	public static final int INSERT_COMP		= 7;
	public static final int REMOVE_COMP		= 8;
	public static final int PARSE_COMP		= 9;
	public static final int RESIZE_TABULAR	= 10;

	/**
	 * Layout type constants in the same range as the type read for CREATE1.
	 */
	public static final int Default			= 0;
	public static final int TopAndBottom	= 1;
	public static final int TStyle			= 2;
	public static final int T2x3			= 3;
	public static final int TStyle2			= 4;

	private int op;
	/**
	 * Stays -1 unless the op is CREATE1.
	 */
	private int type = -1;
	private int cellId;
	private int rows;
	private int cols;
	private double widthDiff;
	private double heightDiff;
	private int[] mergedCells;
	private TabularDef tabularDef;
	private String instName;

	public int getOp() {
		return op;
	}

	public int getCellId() {
		return cellId;
	}

	public int[] getMergedCells() {
		return mergedCells;
	}

	public int getRows() {
		return rows;
	}

	public int getCols() {
		return cols;
	}

	public int getType() {
		return type;
	}

	public double getWidthDiff() {
		return widthDiff;
	}

	public double getHeightDiff() {
		return heightDiff;
	}

	public String getInstName() {
		return instName;
	}

	public TabularDef getTabularDef() {
		return tabularDef;
	}

	/**
	 * Throws JSONException when the text is not a valid JSON object.
	 */
	public static ActionDef parse(String strActionDef) throws JSONException {
		return parse(new JSONObject(strActionDef));
	}

	/**
	 * An op that matches no case returns an object with only op set. Every listed case reads p, so
	 * those ops need a "params" array.
	 */
	public static ActionDef parse(JSONObject obj) {
		ActionDef ad = new ActionDef();

		ad.op = obj.optInt("op");

		JSONArray p = obj.optJSONArray("params");
		switch (ad.op) {
			case CREATE1:
				ad.type = p.optInt(0);
				break;
			// For example {"op":3,"params":[5,2,3]} gives cellId 5, rows 2 and cols 3.
			case SPLIT:
				ad.cellId = p.optInt(0);
				ad.rows = p.optInt(1);
				ad.cols = p.optInt(2);
				break;
			case CREATE2:
				ad.rows = p.optInt(0);
				ad.cols = p.optInt(1);
				break;
			case RESIZE:
				ad.cellId = p.optInt(0);
				// A missing or non-numeric diff falls back to 0, so the cell keeps that dimension.
				ad.widthDiff = p.optDouble(1, 0);
				ad.heightDiff = p.optDouble(2, 0);
				break;
			// Both ops share one path: every element of params is copied in order, so the array
			// length equals the params length.
			case MERGABLE:
			case MERGE:
				ad.mergedCells = new int[p.length()];
				for (int i = 0, size = p.length(); i < size; i++) {
					ad.mergedCells[i] = p.optInt(i);
				}

				break;
			case INSERT_COMP:
				ad.cellId = p.optInt(0);
				ad.instName = p.optString(1);
				break;
			case REMOVE_COMP:
				ad.cellId = p.optInt(0);
				break;
			case PARSE_COMP:
				// The first param is a string that TabularDef.parse decodes in turn.
				ad.tabularDef = TabularDef.parse(p.optString(0));
				break;
			case RESIZE_TABULAR:
				// for tabular only
				ad.widthDiff = p.optDouble(0, 0);
				ad.heightDiff = p.optDouble(1, 0);
				break;
		}

		return ad;
	}
}
