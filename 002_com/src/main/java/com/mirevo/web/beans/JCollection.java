/*
 * Lets a plain list of items be returned as one result object whose JSON is an array of the items.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list of result objects (or plain values) answered as one result; its JSON is the array of
 * the items' JSON.
 */
public class JCollection extends ArrayList implements ResultObject {

	private static final long serialVersionUID = 1L;

	public JCollection() {
	}

	public JCollection(Collection items) {
		// The items are copied into this list, so later changes to the source collection don't
		// show.
		super(items);
	}

	public String getObjectClass() {
		return JCollection.class.getName();
	}

	public Object toJSONObject() throws JSONException {
		return new JSONArray(this);
	}
}
