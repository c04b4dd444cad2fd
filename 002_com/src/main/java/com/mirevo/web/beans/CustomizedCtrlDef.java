/*
 * Describes where and how large a customized control is placed (position mode, reference name,
 * size, auto-size flag, absolute coordinates and content) and converts it to and from JSON. The
 * JSON keys match the field names, except that the reference flag is sent as "isRefrence".
 * position holds one of the four POSITION_TYPE constants.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public class CustomizedCtrlDef implements ResultObject
{
	/**
	 * The values 0 to 3 are stored in position and sent as the integer "position".
	 */
	public static final int POSITION_TYPE_CENTER = 0;
	public static final int POSITION_TYPE_MOUSE = 1;
	public static final int POSITION_TYPE_RELATIVE = 2;
	public static final int POSITION_TYPE_ABSOLUTE = 3;

	/**
	 * Relative placement is the default both for new instances and for parsed JSON that has no
	 * "position" key.
	 */
	private int position = POSITION_TYPE_RELATIVE;
	private boolean refrence;
	private String refrenceName;
	private int width;
	private int height;
	/**
	 * New instances default to true, but parse falls back to false when "autoSize" is missing, so
	 * a parsed object can differ from a freshly constructed one.
	 */
	private boolean autoSize = true;
	private int absX;
	private int absY;
	private String content;

	public CustomizedCtrlDef()
	{
	}

	/**
	 * Every field is written, including refrenceName and content when they are null.
	 */
	public Object toJSONObject() throws JSONException
	{
		JSONObject hintObj = new JSONObject();
		hintObj.put("isRefrence", Boolean.valueOf(refrence));
		hintObj.put("refrenceName", refrenceName);
		hintObj.put("width", Integer.valueOf(width));
		hintObj.put("height", Integer.valueOf(height));
		hintObj.put("autoSize", Boolean.valueOf(autoSize));
		hintObj.put("position", Integer.valueOf(position));
		hintObj.put("absX", Integer.valueOf(absX));
		hintObj.put("absY", Integer.valueOf(absY));
		hintObj.put("content", content);
		return hintObj;
	}

	/**
	 * json must be non-null. Missing numeric keys become 0, and position becomes POSITION_TYPE_RELATIVE.
	 */
	public static CustomizedCtrlDef parse(JSONObject json)
	{
		CustomizedCtrlDef hintObj = new CustomizedCtrlDef();
		hintObj.position = json.optInt("position", POSITION_TYPE_RELATIVE);
		hintObj.refrence = json.optBoolean("isRefrence", false);
		hintObj.refrenceName = json.optString("refrenceName");
		hintObj.width = json.optInt("width", 0);
		hintObj.height = json.optInt("height", 0);
		// The fallback here is false, not the field's default of true.
		hintObj.autoSize = json.optBoolean("autoSize", false);
		hintObj.absX = json.optInt("absX", 0);
		hintObj.absY = json.optInt("absY", 0);
		hintObj.content = json.optString("content");
		return hintObj;
	}


	public boolean isRefrence() {
		return refrence;
	}


	public void setRefrence(boolean refrence) {
		this.refrence = refrence;
	}


	public String getRefrenceName() {
		return refrenceName;
	}


	public void setRefrenceName(String refrenceName) {
		this.refrenceName = refrenceName;
	}


	public int getWidth() {
		return width;
	}


	public void setWidth(int width) {
		this.width = width;
	}


	public int getHeight() {
		return height;
	}


	public void setHeight(int height) {
		this.height = height;
	}


	public boolean isAutoSize() {
		return autoSize;
	}


	public void setAutoSize(boolean autoSize) {
		this.autoSize = autoSize;
	}


	public int getPosition() {
		return position;
	}


	public void setPosition(int position) {
		this.position = position;
	}


	public int getAbsX() {
		return absX;
	}


	public void setAbsX(int absX) {
		this.absX = absX;
	}


	public int getAbsY() {
		return absY;
	}


	public void setAbsY(int absY) {
		this.absY = absY;
	}


	public String getContent() {
		return content;
	}


	public void setContent(String content) {
		this.content = content;
	}

	public String getObjectClass()
	{
		return getClass().getName();
	}

}
