/*
 * Describes one field slot in a report definition: the Atom it binds, a label, a sort mode, a
 * function, a position, free-form attributes, a list of SortDef entries, and a group of extra
 * integers and a flag that apply only when the field is marked special. toJSONObject writes each
 * value under a short key and skips values left at their null or -1 sentinel; parse reads the same
 * keys back with matching defaults. The special flag gates the extra values in both directions.
 * They are written and read only when it is true, so a field that is not special round-trips with
 * them at their defaults.
 */
package com.mirevo.web.beans.create;

import com.mirevo.web.ResultObject;
import com.mirevo.web.beans.Atom;
import com.mirevo.web.beans.SortDef;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class FieldDef implements ResultObject {

	private static final long serialVersionUID = -1813455084305297864L;
	/**
	 * Sort codes stored in sort: 3 means no sort and is the default, and 2 is not defined here.
	 */
	public static final transient int SORT_NOSORT = 3;
	public static final transient int SORT_ASCEND = 0;
	public static final transient int SORT_DSCEND = 1;
	public static final transient int SORT_CUSTOMSORT = 4;
	public static final transient int COLUMN_SUMARY = 0;
	public static final transient int COLUMN_DETAIL = 1;

	private Atom field;
	private String label;
	private int sort = SORT_NOSORT;
	private String func;
	/**
	 * -1 means no position: toJSONObject leaves out the "position" key in that case, and parse
	 * restores -1 when the key is missing.
	 */
	private int position = -1;
	private Properties attributes;
	private List sorts;
	
	private boolean special = false;
	private int specFunc, breakBy, referTo;
	private int referIndex;
	
	private boolean isX;

	public Atom getField() {
		return field;
	}

	public void setField(Atom field) {
		this.field = field;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public String getFunc() {
		return func;
	}

	public void setFunc(String func) {
		this.func = func;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public Properties getAttributes() {
		return attributes;
	}

	public void setAttributes(Properties attributes) {
		this.attributes = attributes;
	}

	
	public int getSpecFunc() {
		return specFunc;
	}

	public void setSpecFunc(int specFunc) {
		this.specFunc = specFunc;
	}

	public int getBreakBy() {
		return breakBy;
	}

	public void setBreakBy(int breakBy) {
		this.breakBy = breakBy;
	}

	public int getReferTo() {
		return referTo;
	}

	public void setReferTo(int referTo) {
		this.referTo = referTo;
	}

	public int getReferIndex() {
		return referIndex;
	}

	public void setReferIndex(int referIndex) {
		this.referIndex = referIndex;
	}

	public boolean isX() {
		return isX;
	}

	public void setX(boolean isX) {
		this.isX = isX;
	}

	public String getObjectClass() {
		return getClass().getName();
	}

	public String toString() {
		try {
			return toJSONObject().toString();
		} catch (Exception e) {
			return getClass().getName() + '@'
					+ java.lang.Integer.toHexString(hashCode());
		}
	}

	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = new JSONObject();

		// The bound Atom is nested as its own JSON object, which parse hands to Atom.parse.
		if (field != null)
			json.put("field", field.toJSONObject());

		if (label != null)
			json.put("label", label);

		// With the default of SORT_NOSORT the "sort" key is written; only an explicit -1 leaves it
		// out.
		if (sort != -1)
			json.put("sort", Integer.valueOf(sort));

		if (func != null)
			json.put("func", func);

		if (position != -1)
			json.put("position", Integer.valueOf(position));

		if (attributes != null)
			json.put("attrs", attributes);

		if (sorts != null) {
			JSONArray sortsJSON = new JSONArray();
			for(Iterator iter = sorts.iterator(); iter.hasNext();){
				SortDef sortDef = (SortDef)iter.next();
				sortsJSON.add(sortDef.toJSONObject());
			}
			json.put("sorts", sortsJSON);
		}
		
		// "isSpecial" is always written, even when false, so parse can tell whether the five extra
		// keys below follow.
		json.put("isSpecial", Boolean.valueOf(special));
		if (special) {
			json.put("specFunc", Integer.valueOf(specFunc));
			json.put("referTo", Integer.valueOf(referTo));
			json.put("breakBy", Integer.valueOf(breakBy));
			json.put("referIndex", Integer.valueOf(referIndex));
			json.put("isX", Boolean.valueOf(isX));
		}
				
		return json;
	}

	public static FieldDef parse(String source) throws JSONException {
		return parse(new JSONObject(source));
	}

	public static FieldDef parse(JSONObject json) {
		FieldDef fieldDef = null;

		if (json != null) {
			fieldDef = new FieldDef();
			JSONObject fieldJSON = json.optJSONObject("field");
			if (fieldJSON != null)
				fieldDef.field = Atom.parse(fieldJSON);
			fieldDef.label = json.optString("label", null);
			fieldDef.sort = json.optInt("sort", SORT_NOSORT);
			fieldDef.func = json.optString("func", null);
			fieldDef.position = json.optInt("position", -1);

			JSONObject attrsJSON = json.optJSONObject("attrs");
			if (attrsJSON != null) {
				// The attributes object is copied key by key into a new Properties, dropping any
				// key whose lookup gives null.
				Iterator keys = attrsJSON.keys();
				Properties attrs = new Properties();
				while (keys.hasNext()) {
					String key = (String) keys.next();
					String value = attrsJSON.optString(key);
					if (value == null)
						continue;
					attrs.setProperty(key, value);
				}
				fieldDef.setAttributes(attrs);
			}
			
			JSONArray sortsJSON = json.optJSONArray("sorts");
			if(sortsJSON != null){
				for(int i=0, len=sortsJSON.length();i<len; i++){
					fieldDef.addSort(SortDef.parse(sortsJSON.optJSONObject(i)));
				}
			}
			
			
			// When isSpecial is absent or false, the extra values are not read and keep their
			// field defaults: 0 for the ints and false for isX.
			fieldDef.special = json.optBoolean("isSpecial", false);
			if (fieldDef.special) {
				fieldDef.specFunc = json.optInt("specFunc");
				fieldDef.breakBy = json.optInt("breakBy");
				fieldDef.referTo = json.optInt("referTo");
				fieldDef.referIndex = json.optInt("referIndex");
				fieldDef.isX = json.optBoolean("isX");
			}
		}
		return fieldDef;
	}
	public void addSort(SortDef sort){
		// The list is created on the first added sort, so getSorts returns null until addSort or
		// setSorts is called.
		if(sorts == null)
			sorts = new ArrayList();
		
		sorts.add(sort);
	}
	public List getSorts(){
		return sorts;
	}
	
	public void setSorts(List sorts){
		this.sorts = sorts;
	}
	
	public boolean isSpecial(){
		return special;
	}
	
	public void setSpecial(boolean special){
		this.special = special;
	}
}
