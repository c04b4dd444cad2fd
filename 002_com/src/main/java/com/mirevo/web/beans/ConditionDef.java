// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.beans;

public class ConditionDef {

	public ConditionDef() {
	}

	public int getBgColor() {
		return 0;
	}

	public LineDef getBorder() {
		return null;
	}

	public Expression getExp() {
		return null;
	}

	public FontDef getFont() {
		return null;
	}

	public void setBgColor(int i) {
	}

	public void setBorder(BorderDef borderDef) {
	}

	public void setExp(Expression expression) {
	}

	public void setFont(FontDef fontDef) {
	}
}
