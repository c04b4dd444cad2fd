/*
 * Extends a data result with a lazily created list of GMapMarker objects, which toJSONObject adds
 * to the parent's JSON as a "children" array.
 */
package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GMapDataResult extends DataResult {
	public String getObjectClass() {
		return GMapDataResult.class.getName();
	}

	List markers = null;

	public List getMarkers() {
		return markers;
	}

	public void setMarkers(List markers) {
		this.markers = markers;
	}

	public void addMarker(GMapMarker marker) {
		if (markers == null) {
			markers = new ArrayList();
		}

		markers.add(marker);
	}

	public void addMarkder(GMapMarker marker) {
		if (markers == null) {
			markers = new ArrayList();
		}

		markers.add(marker);
	}

	public Object toJSONObject() throws JSONException {
		JSONObject json = (JSONObject) super.toJSONObject();

		if (markers != null) {
			JSONArray markers_array = new JSONArray();
			int size = markers.size();
			for (int i = 0; i < size; i++) {
				// Each list element must be a GMapMarker whose JSON form is a JSONObject; any
				// other element throws ClassCastException and aborts the whole conversion.
				markers_array.put((JSONObject) ((GMapMarker) markers.get(i)).toJSONObject());
			}

			json.put("children", markers_array);
		}

		return json;
	}
}
