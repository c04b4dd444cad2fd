// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONException;
import java.util.List;

public class FilterControlDef extends LCDef {

	public FilterControlDef() {
	}

	public List getApplyInsts() {
		return null;
	}

	public Atom getCurrentVal() {
		return null;
	}

	public CustomizeValueDef getCustomizeValue() {
		return null;
	}

	public Object getFcTitle() {
		return null;
	}

	public int getFilterType() {
		return 0;
	}

	public String getFormat() {
		return null;
	}

	public Object getParamType() {
		return null;
	}

	public int getSpecialFunc() {
		return 0;
	}

	public Object getType() {
		return null;
	}

	public boolean isAllValue() {
		return false;
	}

	public boolean isApplyToAll() {
		return false;
	}

	public static FilterControlDef parse(Object object) {
		return null;
	}

	public void setAllValue(boolean b) {
	}

	public void setApplyInsts(List list) {
	}

	public void setApplyToAll(Object object) {
	}

	public void setCurrentVal(Object object) {
	}

	public void setFieldList(List list) {
	}

	public void setType(int i) {
	}

	public Object toJSONObject() throws JSONException {
		return null;
	}
}
