/*
 * Wraps a WebRptObject template as a sized rendering component whose geometry is read once from
 * the template's properties when it is built. The constructor reads visibility, border and padding
 * through RenderUtil, and converts Width and Height to pixels at the client resolution from
 * Context, so that resolution must be available first. Components link upward through parent, and
 * toJSONObject emits one flat record per component that names its parent by instance name instead
 * of nesting it.
 */
package com.mirevo.web.beans;

import com.mirevo.web.Context;
import com.mirevo.web.ResultObject;
import com.mirevo.web.util.RenderUtil;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import guitools.toolkit.Unit;

import java.util.List;

public class WebRptComponent implements ResultObject {

	/**
	 * serialVersionUID for serialization.
	 */
	private static final long serialVersionUID = -1945529358708998964L;

	/**
	 * Source of every value the constructor derives; the constructor dereferences it, so it must
	 * not be null.
	 */
	protected WebRptObject template;

	/**
	 * The constructor never sets this, so it stays null in the JSON until setType or a subclass
	 * assigns it.
	 */
	protected String type;
	private String className;
	private boolean invisible;

	private WebRptComponent parent;

	private int width;
	private int height;
	private int borderWidth;
	private int borderHeight;
	private int paddingWidth;
	private int paddingHeight;

	/**
	 * Border and padding are stored as RenderUtil returns them, and only width and height pass
	 * through Unit.convertUnitToPixel; nothing recomputes these fields if the template's
	 * properties change later.
	 */
	public WebRptComponent(WebRptObject template) {
		this.template = template;
		invisible = RenderUtil.getBoolProperty(template, "Invisible");
		className = Tools.getUniqueID(new String[] {
			template.getInstanceName()
		}).toString();
		this.borderWidth = RenderUtil.getBorderWidth(this.template);
		this.borderHeight = RenderUtil.getBorderHeight(this.template);
		this.paddingWidth = RenderUtil.getPaddingWidth(this.template);
		this.paddingHeight = RenderUtil.getPaddingHeight(this.template);
		int screenResolution = Context.getClientResolution();
		width = Unit.convertUnitToPixel(RenderUtil.getIntProperty(this.template, "Width"), screenResolution);
		height = Unit.convertUnitToPixel(RenderUtil.getIntProperty(this.template, "Height"), screenResolution);
	}

	public WebRptObject getTemplate() {
		return template;
	}

	public void setTemplate(WebRptObject template) {
		this.template = template;
	}

	public WebRptComponent getParent() {
		return parent;
	}

	public void setParent(WebRptComponent parent) {
		this.parent = parent;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isInvisible() {
		return invisible;
	}

	public void setInvisible(boolean invisible) {
		this.invisible = invisible;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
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

	public int getBorderWidth() {
		return borderWidth;
	}

	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
	}

	public int getBorderHeight() {
		return borderHeight;
	}

	public void setBorderHeight(int borderHeight) {
		this.borderHeight = borderHeight;
	}

	public int getPaddingWidth() {
		return paddingWidth;
	}

	public void setPaddingWidth(int paddingWidth) {
		this.paddingWidth = paddingWidth;
	}

	public int getPaddingHeight() {
		return paddingHeight;
	}

	public void setPaddingHeight(int paddingHeight) {
		this.paddingHeight = paddingHeight;
	}

	public Object toJSONObject() throws JSONException {
		// Children are detached while the template serializes, so "t" carries the template's own
		// properties and messages but not its child subtree; the original list is then put back.
		List con = template.getChildren();
		template.setChildren(null);
		JSONObject json = new JSONObject();
		json.put("t", template.toJSONObject());
		template.setChildren(con);
		json.put("instName", template.getInstanceName());
		json.put("className", className);
		json.put("type", type);
		// A root component has no parent, so the "p" key is left out.
		if (parent != null) {
			json.put("p", parent.getTemplate().getInstanceName());
		}
		return json;
	}

	public String getObjectClass() {
		return null;
	}
}
