/*
 * Extends the data-source scope with a component's instance name, display name, qualified display
 * name and component class name, and adds them to the same flat JSON object under their own keys.
 * The class name is the only required value: the constructor rejects null, and toJSONObject writes
 * it unconditionally.
 */
package com.mirevo.web.beans.create;

import com.mirevo.web.beans.Name;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public class DContainerDef extends DCScope implements Name{

	private static final long serialVersionUID = -5002001902154529084L;
	protected String compName;
	protected String dispName;
	protected String qualifyDName;
	protected String compClaz;

	public DContainerDef(String comClaz) {
		// The null check here pairs with toJSONObject, which puts "clazz" without checking it.
		if (comClaz == null)
			throw new IllegalArgumentException(
					"comClaz can not be null.");
		this.compClaz = comClaz;
	}

	public final String getInstName() {
		return compName;
	}

	public final void setInstName(String compName) {
		this.compName = compName;
	}

	public final String getDispName() {
		return dispName;
	}

	public final void setDispName(String dispName) {
		this.dispName = dispName;
	}
	
	public String getQualifyDispName() {
		return qualifyDName;
	}
	public void setQualifyDispName(String dispName) {
		this.qualifyDName = dispName;
	}
	public final String getComponentType() {
		return compClaz;
	}

	public String toString() {
		return toJSONObject().toString();
	}

	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = super.toJSONObject();

		if (compName != null) {
			json.put("iname", compName);
		}
		if (dispName != null) {
			json.put("dname", dispName);
		}
		if (qualifyDName != null) {
			json.put("qdname", qualifyDName);
		}
		json.put("clazz", compClaz);

		return json;
	}

	public static void parse(JSONObject json, DContainerDef dContainerDef) {
		if (json != null) {
			// The scope keys are read first from the same object, then the container keys; each
			// optional name becomes null when its key is absent.
			DCScope.parse(json, dContainerDef);

			dContainerDef.compName = json.optString("iname", null);
			dContainerDef.dispName = json.optString("dname", null);
			dContainerDef.qualifyDName = json.optString("qdname", null);
			dContainerDef.compClaz = json.optString("clazz");
		}

	}

}
