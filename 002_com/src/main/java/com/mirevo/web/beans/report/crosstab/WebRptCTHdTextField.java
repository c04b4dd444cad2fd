/*
 * Defines a crosstab header text field that extends WebRptTextField with header attributes: an
 * abbreviation, axis, depth, header list, x-header flag, scope and aggregate suppression.
 * initProperties fills the public fields by name through RenderUtil once the parent has loaded its
 * own properties. getUsedPropertyNames reports the list UPNS, which Tools.unmodifiableList builds
 * from three names of this class and the parent's UPNS.
 */
package com.mirevo.web.beans.report.crosstab;

import com.mirevo.web.beans.report.WebRptTextField;
import com.mirevo.web.util.RenderUtil;
import com.mirevo.web.util.Tools;

import java.util.Iterator;
import java.util.List;

public class WebRptCTHdTextField extends WebRptTextField {
	/**
	 * This static field hides the parent's UPNS, so getUsedPropertyNames here iterates this list
	 * and not the parent's. It lists only Depth, IsXHeader and SuppressAggreate by name.
	 */
	protected static final List UPNS = Tools.unmodifiableList(
			new String[] { "Depth", "IsXHeader", "SuppressAggreate" }, WebRptTextField.UPNS);
	
	public String Abbr;
	public String Axis;
	public int Depth;
	public String Headers;
	public boolean IsXHeader;
	public String Scope;
	public boolean SuppressAggreate;

	@Override
	public  Iterator getUsedPropertyNames() {
		return UPNS.iterator();
	}
	
	public String getAbbr() {
		return Abbr;
	}

	public void setAbbr(String abbr) {
		Abbr = abbr;
	}
	
	public String getAxis() {
		return Axis;
	}

	public void setAxis(String axis) {
		Axis = axis;
	}
	
	public int getDepth() {
		return Depth;
	}

	public void setDepth(int depth) {
		Depth = depth;
	}
	
	public String getHeaders() {
		return Headers;
	}

	public void setHeaders(String headers) {
		Headers = headers;
	}
	
	public boolean isIsXHeader() {
		return IsXHeader;
	}

	public void setIsXHeader(boolean isXHeader) {
		IsXHeader = isXHeader;
	}
	
	public String getScope() {
		return Scope;
	}

	public void setScope(String scope) {
		Scope = scope;
	}
	
	public boolean getSuppressAggreate() {
		return SuppressAggreate;
	}

	public void setSuppressAggreate(boolean suppressAggreate) {
		SuppressAggreate = suppressAggreate;
	}

	@Override
	public void initProperties() {
		// The parent's properties are read first, and then each header field. Every string passed
		// to RenderUtil matches the name of the field it fills.
		super.initProperties();
		Abbr = RenderUtil.getStringProperty(this, "Abbr");
		Axis = RenderUtil.getStringProperty(this, "Axis");
		Depth = RenderUtil.getIntProperty(this, "Depth");
		Headers = RenderUtil.getStringProperty(this, "Headers");
		IsXHeader = RenderUtil.getBoolProperty(this, "IsXHeader");
		Scope = RenderUtil.getStringProperty(this, "Scope");
		SuppressAggreate = RenderUtil.getBoolProperty(this, "SuppressAggreate");
	}

}
