/*
 * Describes a formula on top of the fields handled by Atom: an expression text, a groupBy flag and
 * an int use type. toJSONObject adds these three to Atom's JSON, and parse fills a new instance
 * from Atom.parse and then reads them back, so the two must keep the same keys.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public final class FormulaDef extends Atom implements ResultObject {
	private String expression = "";
	private boolean groupBy = false;
	private int useType = 1;

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public String getObjectClass() {
		return getClass().getName();
	}

	@Override
	public String toString() {
		try {
			return toJSONObject().toString();
		}
		catch (Exception ex) {
		}

		return getClass().getName() + "@" + Integer.toHexString(hashCode());
	}

	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = super.toJSONObject();
		// A null expression is simply left out of the JSON; parse then turns the missing key into
		// "".
		if (expression != null) {
			json.put(EXP, expression);
		}

		json.put(USE_TYPE, useType);
		json.put("groupBy", groupBy);

		return json;
	}

	public static FormulaDef parse(JSONObject json) {
		FormulaDef formulaDef = null;
		if (json != null) {
			formulaDef = new FormulaDef();
			Atom.parse(json, formulaDef);
			// Absent keys fall back to the same defaults as the field initializers, so a round
			// trip keeps "", false and 1.
			formulaDef.expression = json.optString(EXP, "");
			formulaDef.groupBy = json.optBoolean("groupBy", false);
			formulaDef.useType = json.optInt(FormulaDef.USE_TYPE, 1);
		}

		return formulaDef;
	}

	public boolean isGroupBy() {
		return groupBy;
	}

	public void setGroupBy(boolean groupby) {
		groupBy = groupby;
	}

	public int getUseType() {
		return useType;
	}

	public void setUseType(int useType) {
		this.useType = useType;
	}

	/**
	 * Throws JSONException when the text is not a valid JSON object.
	 */
	public static FormulaDef parse(String json_str) throws JSONException {
		return parse(new JSONObject(json_str));
	}

	public static final transient String EXP = "exp";

	public static final transient String USE_TYPE = "useType";

	public final static int FORMULA_TYPE_CONSTANT_LEVEL = 100;

	public final static int FORMULA_TYPE_PAGE_LEVEL = 101;

	public final static int FORMULA_TYPE_GLOBAL_LEVEL = 102;

	public final static int FORMULA_TYPE_GROUP_LEVEL = 103;

	public final static int FORMULA_TYPE_RECORD_LEVEL_PASS1 = 104;

	public final static int FORMULA_TYPE_RECORD_LEVEL_PASS2 = 105;

	public final static int FORMUAL_TYPE_RUNNING_TOTAL_LEVEL = 106;

	private static final long serialVersionUID = -8020922811859617801L;
}
