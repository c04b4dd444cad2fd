/*
 * Collects the results of the components one action changed and writes them as a single JSON
 * array, in the order they were added.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The results of the components one action changed, in order; its JSON is the array of theirs.
 */
public class ResultSet implements ResultObject {
	private List results = new ArrayList();

	private static final long serialVersionUID = 1L;

	public void addResult(ResultObject result) {
		results.add(result);
	}

	public List getResults() {
		return results;
	}

	/** A List is kept as given, so later adds to it show. */
	public void setResults(Collection results) {
		// Any other collection is copied into a new ArrayList in its iteration order, so later
		// changes to it don't show.
		this.results = results instanceof List ? (List) results : new ArrayList(results);
	}

	public String getObjectClass() {
		return ResultSet.class.getName();
	}

	public Object toJSONObject() throws JSONException {
		return new JSONArray(results);
	}
}
