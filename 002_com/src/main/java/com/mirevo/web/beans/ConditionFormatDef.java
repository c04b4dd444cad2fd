// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.beans;

import java.util.List;

public class ConditionFormatDef {

	public ConditionFormatDef() {
	}

	public void addCondition(ConditionDef conditionDef) {
	}

	public List getConditions() {
		return null;
	}

	public static ConditionFormatDef parse(String string) {
		return null;
	}

	public void setDefaultCondition(ConditionDef conditionDef) {
	}
}
