/*
 * A serializable bean that holds one map marker's position, label, icon and shadow images,
 * optional child markers and a visibility flag, and turns them into a nested JSON object. Callers
 * fill it through the setters and then call toJSONObject, which serializes child markers
 * recursively, so a whole marker tree is emitted in one call.
 */
package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;
import java.util.List;

public class GMapMarker implements Serializable, JSONObject.JSONObjectable {
	private String type=null;
	/**
	 * When set, this must hold at least two values, since toJSONObject reads indexes 0 and 1 as
	 * the two coordinates.
	 */
	private float[] location;
	private String instance;
	private String title;
	private String iconURL=null;
	private int[] iconDimension=null;
	private String shadowURL=null;
	private int[] shadowDimension=null;
	/**
	 * Each element must be a GMapMarker, because toJSONObject casts every element and serializes
	 * it recursively.
	 */
	private List children;
	private String locationStr=null;
        private boolean invisible;
	private String groupName=null;

	public Object toJSONObject() throws JSONException {
		JSONObject obj = new JSONObject();
		// The type key is the fixed string Marker, whatever the type field holds.
		obj.put("type", "Marker");
		if (location != null) {
			JSONArray location_arr = new JSONArray();
			location_arr.put(location[0]);
			location_arr.put(location[1]);
			obj.put("location", location_arr);
		} else {
			// Without a numeric location the textual form goes under the location key, so this
			// entry is null when both are unset.
			obj.put("location", locationStr);
		}
		obj.put("template", instance);
		obj.put("title", title);
		// The textual form is also written under its own key whenever it is set, even when a
		// numeric location exists.
		if (locationStr != null) {
			obj.put("locationStr", locationStr);
		}
		if (groupName != null) {
			obj.put("groupName", groupName);
		}
		// The icon and shadow objects are always added, with uri and dimension taken as they are;
		// the uri may be null.
		JSONObject icon_obj = new JSONObject();
		icon_obj.put("uri", iconURL);
		icon_obj.put("dimension", JSONArray.int1ArrayToJSONArray(iconDimension));
		obj.put("icon", icon_obj);
		JSONObject shadow_obj = new JSONObject();
		shadow_obj.put("uri", shadowURL);
		shadow_obj.put("dimension", JSONArray.int1ArrayToJSONArray(shadowDimension));
		obj.put("shadow", shadow_obj);
		if (children != null) {
			JSONArray ch = new JSONArray();
			for (int i=0, size=children.size(); i<size; i++) {
				ch.put(((GMapMarker)children.get(i)).toJSONObject());
			}
			obj.put("children", ch);
		}
		obj.put("invisible", Boolean.valueOf(invisible));
		return obj;
	}

	public String getType() {
		return  type;
	}
	public void setType(String type) {
		this.type = type;
	}

	public float[] getLocation() {
		return  location;
	}
	public void setLocation(float[] location) {
		this.location = location;
	}

	public String getInstance() {
		return  instance;
	}
	public void setInstance(String instance) {
		this.instance = instance;
	}

	public String getTitle() {
		return  title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public String getIconURL() {
		return  iconURL;
	}
	public void setIconURL(String iconURL) {
		this.iconURL = iconURL;
	}

	public String getShadowURL() {
		return  shadowURL;
	}
	public void setShadowURL(String shadowURL) {
		this.shadowURL = shadowURL;
	}

	public int[] getIconDimension() {
		return  iconDimension;
	}
	public void setIconDimension(int[] iconDimension) {
		this.iconDimension = iconDimension;
	}

	public int[] getShadowDimension() {
		return  shadowDimension;
	}
	public void setShadowDimension(int[] shadowDimension) {
		this.shadowDimension = shadowDimension;
	}

	public List getChildren() {
		return children;
	}
	public void setChildren(List children) {
		this.children = children;
	}

	public String getLocationStr() {
		return locationStr;
	}
	public void setLocationStr(String locationStr) {
		this.locationStr = locationStr;
	}

	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

         public boolean isInvisible() {
               return invisible;
        }
         
        public void setInvisible(boolean invisible) {
               this.invisible = invisible;
        }

}
