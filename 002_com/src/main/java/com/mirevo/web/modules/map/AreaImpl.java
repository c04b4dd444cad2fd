/*
 * Holds a list of polygons and a bounding box that grows by union as each polygon arrives, whether
 * through the constructor, addPolygon or parse. Only the polygons are written to JSON under
 * "coordinates"; parse rebuilds the box from them. destroy empties and drops both fields.
 */
package com.mirevo.web.modules.map;

import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implementation of Area
 *
 */
public class AreaImpl implements Area {
	private static final long serialVersionUID = -863150258690221379L;
	private List polygons;
	private Rect boundingBox;

	public AreaImpl(List polygons) {
		// The given list is kept as passed, not copied, so later addPolygon calls add to the
		// caller's list.
		this.polygons = polygons;
		// The box starts as a new RectImpl and takes in each polygon's box, so with an empty or
		// null list it stays that fresh rectangle.
		this.boundingBox = new RectImpl();
		if (polygons != null && !polygons.isEmpty()) {
			for (Iterator i = polygons.iterator(); i.hasNext();) {
				this.boundingBox.union(((Poly) i.next()).getBoundingBox());
			}
		}
	}

	public AreaImpl() {
		this(new ArrayList());
	}

	public void addPolygon(Poly item) {
		// A null polygon is skipped, so a null from parsing adds nothing to the list or the box.
		if (item == null) {
			return;
		}
		this.polygons.add(item);
		this.boundingBox.union(item.getBoundingBox());
	}

	public Object toJSONObject() throws JSONException {
		JSONObject jo = new JSONObject();

		jo.put("coordinates", this.polygons);

		return jo;
	}

	public List getPolygons() {
		return this.polygons;
	}

	public Rect getBoundingBox() {
		return this.boundingBox;
	}

	public Rect getBoundingBox(int i) {
		// The index is a position in the polygon list; List.get throws for an index outside it.
		return ((Poly) this.getPolygons().get(i)).getBoundingBox();
	}

	public static Area parse(JSONObject jo) throws JSONException {
		// Null input or a missing "coordinates" array yields null rather than an empty area.
		if (jo == null) {
			return null;
		}
		JSONArray jaCs = jo.optJSONArray("coordinates");
		if (jaCs == null) {
			return null;
		}
		AreaImpl area = new AreaImpl();
		for (int i = 0, iSz = jaCs.length(); i < iSz; i++) {
			JSONArray ja = jaCs.optJSONArray(i);
			Poly poly = PolyImpl.parse(ja);
			area.addPolygon(poly);
		}
		return area;
	}

    public void destroy() {
        this.polygons.clear();
        this.polygons = null;
        this.boundingBox = null;
    }
}
