/*
 * Value object holding a template path, a page title and a help id. It converts to and from a
 * compact JSON object keyed "f", "t" and "h". Null fields are left out when writing, and absent
 * keys read back as null, so toJSONObject and parse round-trip.
 */
package com.mirevo.web.ui;

import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public final class UIDef {

	private String templatePath;
	private String pageTitle;
	private String helpId;

	public UIDef(final String templatePath, final String pageTitle, final String helpId) {
		this.templatePath = templatePath;
		this.pageTitle = pageTitle;
		this.helpId = helpId;
	}

	/**
	 * Used only by parse, which assigns the fields directly.
	 */
	private UIDef() {
	}

	public String getTemplatePath() {
		return templatePath;
	}

	public String getPageTitle() {
		return pageTitle;
	}

	public String getHelpId() {
		return helpId;
	}

	/**
	 * Override for Object.toString().
	 *
	 * @return string that represents this object.
	 */
	public String toString() {
		try {
			return toJSONObject().toString();
		} catch (JSONException jex) {
			// Falls back to Object's default string if the JSON object cannot be built.
			return super.toString();
		}
	}

	public JSONObject toJSONObject() throws JSONException {
		final JSONObject jsonObject = new JSONObject();

		if (templatePath != null)
			jsonObject.put("f", templatePath); //$NON-NLS-1$
		if (pageTitle != null)
			jsonObject.put("t", pageTitle); //$NON-NLS-1$
		if (helpId != null)
			jsonObject.put("h", helpId); //$NON-NLS-1$

		return jsonObject;
	}

	public static UIDef parse(final String jsonString) throws JSONException {
		return parse(new JSONObject(jsonString));
	}

	/**
	 * A null jsonObject yields a UIDef whose three fields are all null.
	 */
	public static UIDef parse(final JSONObject jsonObject) throws JSONException {
		final UIDef uiDef = new UIDef();

		if (jsonObject != null) {
			// The null default keeps a missing key as null rather than an empty string, matching
			// what toJSONObject omits.
			uiDef.templatePath = jsonObject.optString("f", null); //$NON-NLS-1$
			uiDef.pageTitle = jsonObject.optString("t", null); //$NON-NLS-1$
			uiDef.helpId = jsonObject.optString("h", null); //$NON-NLS-1$
		}

		return uiDef;
	}
}
