// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONObject;

public class GMarkerDef {

	public GMarkerDef() {
	}

	public Atom getField() {
		return null;
	}

	public int getIconHeight() {
		return 0;
	}

	public Object getIconURL() {
		return null;
	}

	public int getIconWidth() {
		return 0;
	}

	public Object getLocation() {
		return null;
	}

	public int getShadowHeight() {
		return 0;
	}

	public Object getShadowURL() {
		return null;
	}

	public int getShadowWidth() {
		return 0;
	}

	public GMarkerDef getSubMarker() {
		return null;
	}

	public Object getTip() {
		return null;
	}

	public boolean isImgProportion() {
		return false;
	}

	public boolean isLocationFormula() {
		return false;
	}

	public boolean isTipFormula() {
		return false;
	}

	public boolean isUseDefault() {
		return false;
	}

	public static GMarkerDef parse(JSONObject jSONObject) {
		return null;
	}

	public void setField(Atom atom) {
	}

	public void setIconHeight(Integer integer) {
	}

	public void setIconURL(String string) {
	}

	public void setIconWidth(Integer integer) {
	}

	public void setImgProportion(Boolean aBoolean) {
	}

	public void setLocation(String string) {
	}

	public void setLocationFormula(boolean b) {
	}

	public void setShadowHeight(Integer integer) {
	}

	public void setShadowURL(String string) {
	}

	public void setShadowWidth(Integer integer) {
	}

	public void setSubMarker(GMarkerDef gMarkerDef) {
	}

	public void setTip(String string) {
	}

	public void setTipFormula(boolean b) {
	}

	public void setUseDefault(Boolean aBoolean) {
	}

	public Object toJSONObject() {
		return null;
	}
}
