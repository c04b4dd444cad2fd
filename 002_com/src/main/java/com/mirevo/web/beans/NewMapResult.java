/*
 * Collects map drawing elements into six fixed layers, from background up to legend, plus
 * free-form attributes, and adds both to the JSON produced by DataResult.
 */
package com.mirevo.web.beans;

import com.mirevo.web.beans.report.legend.Legend;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NewMapResult extends DataResult {
	private static final long serialVersionUID = -3521107475299911673L;

	/**
	 * The position in this list is the layer index given by the LAYER_ constants; the constructor
	 * creates one list for each index from 0 through 5.
	 */
	private List layers = new ArrayList();
	private Map attributes;

	public static final int LAYER_BACKGROUND = 0;
	public static final int LAYER_AREA = 1;
	public static final int LAYER_MARKER = 2;

	public static final int LAYER_AREA_LABEL = 3;
	public static final int LAYER_MARKER_LABEL = 4;
	public static final int LAYER_LEGEND = 5;

	public NewMapResult() {
		for (int i = 0; i <= LAYER_LEGEND; i++) {
			LinkedList geolayer = new LinkedList();
			layers.add(geolayer);
		}
		attributes = new HashMap();
	}

	/**
	 * An index outside 0 to 5 fails in layers.get with IndexOutOfBoundsException before anything
	 * is added. The legend layer accepts only Legend instances.
	 */
	public void addGeoGraph(int layerIndex, DataResult geoGraph) {
		List geoLayer = (List) layers.get(layerIndex);
		if (layerIndex == LAYER_LEGEND) {
			if (!(geoGraph instanceof Legend)) {
				throw new RuntimeException("Then Layer must include LegendPage");
			}
		}

		geoLayer.add(geoGraph);

	}

	public void setAttribute(String key, Object value) {
		attributes.put(key, value);
	}

	public Object getAttribute(String key) {
		return attributes.get(key);

	}

	public Object toJSONObject() throws JSONException {
		JSONObject json = (JSONObject) super.toJSONObject();
		// Stored as the raw List and Map, so JSONObject.put decides how they are serialized.
		json.put("geoLayers", this.layers);
		json.put("attrs", this.attributes);
		return json;
	}

	public String getObjectClass() {
		return null;
	}
}
