// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;
import java.util.List;
import java.util.Map;

public class ExportDef {

	public ExportDef() {
	}

	public ExportDef(int i) {
	}

	public Property get(String string) {
		return null;
	}

	public Map getAttributes() {
		return null;
	}

	public String getFileName() {
		return null;
	}

	public int getFormat() {
		return 0;
	}

	public JSONArray getLcList() {
		return null;
	}

	public List getLcTitles() {
		return null;
	}

	public PageDef getPageDef() {
		return null;
	}

	public String getStyleGroup() {
		return null;
	}

	public <R> R getTarget() {
		return null;
	}

	public boolean getZipped() {
		return false;
	}

	public boolean isRunWithLinkedRpt() {
		return false;
	}

	public static ExportDef parse(Object object) {
		return null;
	}

	public void setAttributes(Map map) {
	}

	public void setFileName(String string) {
	}

	public void setTarget(int i) {
	}

	public JSONObject toJSONObject() {
		return null;
	}
}
