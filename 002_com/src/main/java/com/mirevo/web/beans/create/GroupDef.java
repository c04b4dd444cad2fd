/*
 * Describes a grouping level: the FieldDef it groups on, plus lists of HeaderDef and FooterDef
 * sections. toJSONObject nests each part's own JSON under "field", "headers" and "footers" and
 * leaves out parts that were never set. parse rebuilds them by delegating to FieldDef.parse,
 * HeaderDef.parse and FooterDef.parse. Headers and footers are lists because a group can carry
 * several of each, appended in array order.
 */
package com.mirevo.web.beans.create;

import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GroupDef implements JSONObject.JSONObjectable, Serializable {
	private static final long serialVersionUID = 6945533860859901577L;

	private FieldDef field;
	/**
	 * Created on the first addHeader, so getHeaders returns null for a group with no headers;
	 * footers behave the same way.
	 */
	private List headers;
	private List footers;

	public FieldDef getField() {
		return field;
	}

	public void setField(FieldDef field) {
		this.field = field;
	}

	public List getHeaders() {
		return headers;
	}

	public void addHeader(HeaderDef header) {
		if (headers == null) {
			headers = new ArrayList();
		}
		headers.add(header);
	}

	public List getFooters() {
		return footers;
	}

	public void addFooter(FooterDef footer) {
		if (footers == null) {
			footers = new ArrayList();
		}
		footers.add(footer);
	}

	public String toString() {
		try {
			// Any exception while building the JSON produces the default class@hash text instead.
			return toJSONObject().toString();
		} catch (Exception e) {
			return getClass().getName() + '@'
					+ java.lang.Integer.toHexString(hashCode());
		}
	}

	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = new JSONObject();

		if (field != null) {
			json.put("field", getField().toJSONObject());
		}

		if (headers != null) {
			JSONArray headersJSON = new JSONArray();
			for (Iterator iter = headers.iterator(); iter.hasNext();)
				headersJSON.put(((HeaderDef) iter.next()).toJSONObject());
			json.put("headers", headersJSON);
		}

		if (footers != null) {
			JSONArray footersJSON = new JSONArray();
			for (Iterator iter = footers.iterator(); iter.hasNext();)
				footersJSON.put(((FooterDef) iter.next()).toJSONObject());
			json.put("footers", footersJSON);
		}
		return json;
	}

	public static GroupDef parse(JSONObject json) {
		GroupDef groupDef = null;

		if (json != null) {
			groupDef = new GroupDef();

			// A missing or non-object "field" value leaves the group field null.
			JSONObject fieldJSON = json.optJSONObject("field");
			if (fieldJSON != null) {
				groupDef.setField(FieldDef.parse(fieldJSON));
			}

			JSONArray headersJSON = json.optJSONArray("headers");
			if (headersJSON != null) {
				int sz = headersJSON.length();
				for (int i = 0; i < sz; i++) {
					JSONObject headerJSON = headersJSON.optJSONObject(i);
					// Array items that are not objects are skipped rather than passed on, so every
					// stored header comes from a real JSON object.
					if (headerJSON == null)
						continue;
					groupDef.addHeader(HeaderDef.parse(headerJSON));
				}
			}

			JSONArray footersJSON = json.optJSONArray("footers");
			if (footersJSON != null) {
				int sz = footersJSON.length();
				for (int i = 0; i < sz; i++) {
					JSONObject footerJSON = footersJSON.optJSONObject(i);
					if (footerJSON == null)
						continue;
					groupDef.addFooter(FooterDef.parse(footerJSON));
				}
			}
		}
		return groupDef;
	}
}
