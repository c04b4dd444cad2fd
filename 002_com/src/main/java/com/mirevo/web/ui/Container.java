// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.ui;

import com.mirevo.web.modules.dashboard.Gadget;
import com.mirevo.web.modules.dashboard.Panel;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import java.util.Iterator;
import java.util.List;

public class Container {

	public Container() {
	}

	public void add(Object object) {
	}

	public void add(int i, Gadget gadget) {
	}

	public Object get(Object object) {
		return null;
	}

	public List getAllComponents() {
		return null;
	}

	public String getId() {
		return null;
	}

	public Object getLayoutManager() {
		return null;
	}

	public String getName() {
		return null;
	}

	public boolean isActive() {
		return false;
	}

	public Iterator iterator() {
		return null;
	}

	public static void parse(Panel panel, JSONObject jSONObject) {
	}

	public Object remove(Object object) {
		return null;
	}

	public void setActive(boolean b) {
	}

	public void setClassName(String string) {
	}

	public void setClassType(String string) {
	}

	public void setId(String string) {
	}

	public void setLayoutManager(LayoutManager layoutManager) {
	}

	public void setName(String string) {
	}

	public void setStyle(String string) {
	}

	public Object size() {
		return null;
	}

	public Object toJSONObject() throws JSONException {
		return null;
	}
}
