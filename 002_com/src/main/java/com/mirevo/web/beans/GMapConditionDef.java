// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.beans;

public class GMapConditionDef extends ConditionDef {

	public GMapConditionDef() {
	}

	public int getIconHeight() {
		return 0;
	}

	public String getIconURL() {
		return null;
	}

	public int getIconWidth() {
		return 0;
	}

	public int getShadowHeight() {
		return 0;
	}

	public String getShadowURL() {
		return null;
	}

	public int getShadowWidth() {
		return 0;
	}

	public boolean isImgProportion() {
		return false;
	}

	public void setIconHeight(int i) {
	}

	public void setIconURL(Object object) {
	}

	public void setIconWidth(int i) {
	}

	public void setShadowHeight(Object object) {
	}

	public void setShadowURL(Object object) {
	}

	public void setShadowWidth(Object object) {
	}
}
