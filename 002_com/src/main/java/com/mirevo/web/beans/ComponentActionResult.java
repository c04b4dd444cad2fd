/*
 * Records one change to a named component: the operation code, the level it applies at, the
 * parent's name, and the WebRptObject for the component and for its parent. toJSONObject sends op,
 * level and name every time and the parent name only when set. It also sends at most one of the
 * two objects, under the key template.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public class ComponentActionResult implements ResultObject {
	public static final transient int ACTION_OP_INVALID = 0;
	public static final transient int ACTION_OP_INSERT = 1;
	public static final transient int ACTION_OP_MODIFY = 2;
	public static final transient int ACTION_OP_REMOVE = 3;
	public static final transient int ACTION_OP_KEEP = 4;
	/**
	 * Indexed by the ACTION_OP_ constants 0 to 4. The labels OP_ADD and OP_DELETE sit at the
	 * indexes of ACTION_OP_INSERT and ACTION_OP_REMOVE.
	 */
	private static transient String[] actionNames = { "OP_INVALID", "OP_ADD",
			"OP_MODIFY", "OP_DELETE", "OP_KEEP" };
	/**
	 * The level values are -1, 0, 2, 3 and 4; no constant uses 1.
	 */
	public static final transient int LEVEL_INVALID = -1;
	public static final transient int LEVEL_DATA = 0;
	public static final transient int LEVEL_LAYOUT = 2;
	public static final transient int LEVEL_STYLE = 3;
	public static final transient int LEVEL_PARAMETER = 4;

	private int op;
	private int level;
	private String name;
	private String parent;
	private WebRptObject selfT;
	private WebRptObject parentT;

	private static final long serialVersionUID = 4720736614724374177L;

	/**
	 * Returns the shared static array itself, so a change made through it by one caller is seen by
	 * every later caller.
	 */
	public static final String[] ACTIONNAMES() {
		return (actionNames);
	}

	public int getOp() {
		return op;
	}

	public void setOp(int op) {
		this.op = op;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public WebRptObject getSelfT() {
		return selfT;
	}

	public void setSelfT(WebRptObject t) {
		this.selfT = t;
	}

	public WebRptObject getParentT() {
		return parentT;
	}

	public void setParentT(WebRptObject t) {
		this.parentT = t;
	}

	public String getObjectClass() {
		return getClass().getName();
	}

	public JSONObject toJSONObject() throws JSONException {
		JSONObject jobj = new JSONObject();
		jobj.put("op", Integer.valueOf(op));
		jobj.put("level", Integer.valueOf(level));
		jobj.put("name", name);
		if (parent != null) {
			jobj.put("parent", parent);
		}
		// The parent's object takes precedence: selfT is sent only when parentT is null, and no
		// template key is written when both are null.
		if (parentT != null) {
			jobj.put("template", parentT.toJSONObject());
		} else {
			if (selfT != null) {
				jobj.put("template", selfT.toJSONObject());
			}
		}
		return (jobj);
	}
}
