/*
 * Holds the state of a report-creation wizard: page and doctag settings, a tabular definition, an
 * ordered list of component definitions, the selected component index, a report style, a
 * string-to-integer reference map and an optional JNode of the BUSINESS resource type.
 * toJSONObject and parse use the same keys, so one can rebuild what the other writes. parse sends
 * each component entry to TableDef, CrosstabDef or ChartDef according to its "clazz" string.
 * toString reuses the JSON form.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.beans.create.ChartDef;
import com.mirevo.web.beans.create.ComponentDef;
import com.mirevo.web.beans.create.CrosstabDef;
import com.mirevo.web.beans.create.TableDef;
import com.mirevo.web.beans.create.TabularDef;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class WizardDef implements ResultObject {

	/**
	 * serialVersionUID for serialization.
	 */
	private static final long serialVersionUID = -5518347879039559500L;

	private PageDef page;
	private DoctagDef doctag;
	private TabularDef tabularDef;
	private List components;
	/**
	 * Starts at -1 for a new wizard; parse replaces it with whatever optInt returns for
	 * "compIndex".
	 */
	private int componentIndex = -1;
	private String reportStyle;
	/**
	 * Values must be Integers keyed by String, because toJSONObject casts them; the class has no
	 * setter for it, so only parse fills it.
	 */
	private HashMap refs;
	private JNode bv;

	public WizardDef() {
		this.components = new ArrayList();
		this.refs = new HashMap();
	}

	public PageDef getPageDef() {
		return page;
	}

	public void setPageDef(PageDef pageDef) {
		this.page = pageDef;
	}

	public DoctagDef getDoctagDef() {
		return doctag;
	}

	public void setDoctagDef(DoctagDef doctagDef) {
		this.doctag = doctagDef;
	}

	public TabularDef getTabularDef() {
		return tabularDef;
	}

	public void setTabularDef(TabularDef tabularDef) {
		this.tabularDef = tabularDef;
	}

	public List getComponents() {
		return components;
	}

	/**
	 * Null is accepted and kept as a placeholder slot, which toJSONObject writes as a "None"
	 * entry.
	 */
	public void addComponentDef(ComponentDef compDef) {
		this.components.add(compDef);
	}

	public int getComponentIndex() {
		return componentIndex;
	}

	public void setComponentIndex(int componentIndex) {
		this.componentIndex = componentIndex;
	}

	public String getReportStyle() {
		return reportStyle;
	}

	public void setReportStyle(String reportStyle) {
		this.reportStyle = reportStyle;
	}

	public JNode getBv() {
		return bv;
	}

	public void setBv(JNode bv) {
		this.bv = bv;
	}

	public String toString() {
		try {
			// If serializing throws, this falls back to the class name plus the hex identity hash,
			// so JSON errors do not escape toString.
			return toJSONObject().toString();
		} catch (Exception e) {
			return getClass().getName() + "@" + Integer.toHexString(hashCode());
		}
	}

	public JSONObject toJSONObject() throws JSONException {
		JSONObject wizDef = new JSONObject();
		if (page != null) {
			wizDef.put("page", page.toJSONObject());
		}
		if (doctag != null) {
			wizDef.put("doctag", doctag.toJSONObject());
		}
		if (tabularDef != null) {
			wizDef.put("tabular", tabularDef.toJSONObject());
		}
		JSONArray comps = new JSONArray();
		for (Iterator iterator = components.iterator(); iterator.hasNext();) {
			ComponentDef compDef = (ComponentDef)iterator.next();
			// A null slot becomes {"clazz":"None"}, which parse maps back to null, so list
			// positions and componentIndex stay aligned across a round trip.
			if (compDef == null) {
				JSONObject json = new JSONObject();
				json.put("clazz", "None");
				comps.put(json);
			} else {
				JSONObject comp = compDef.toJSONObject();
				comps.put(comp);
			}
		}
		wizDef.put("comps", comps);
		wizDef.put("compIndex", Integer.valueOf(componentIndex));
		if (reportStyle != null) {
			wizDef.put("style", reportStyle);
		}
		if (refs != null) {
			JSONObject rfs = new JSONObject();
			for (Iterator iterator = refs.keySet().iterator(); iterator.hasNext();) {
				String key = (String)iterator.next();
				rfs.put(key, Integer.valueOf(((Integer)refs.get(key)).intValue()));
			}
			wizDef.put("refs", rfs);
		}
		if (bv != null) {
			wizDef.put("bv", bv);
		}
		return wizDef;
	}

	public static WizardDef parse(String definition) throws JSONException {
		return parse(new JSONObject(definition));
	}

	/**
	 * A null JSON argument yields null rather than an empty WizardDef; page, doctag and tabular
	 * are passed to their own parse methods even when the key is missing.
	 */
	public static WizardDef parse(JSONObject json) throws JSONException {
		WizardDef wizDef = null;
		if (json != null) {
			wizDef = new WizardDef();

			JSONObject page = json.optJSONObject("page");
			wizDef.page = PageDef.parse(page);
			JSONObject dt = json.optJSONObject("doctag");
			wizDef.doctag = DoctagDef.parse(dt);
			JSONObject tab = json.optJSONObject("tabular");
			wizDef.tabularDef = TabularDef.parse(tab);
			JSONArray comps = json.optJSONArray("comps");
			if (comps != null) {
				for (int i = 0, size = comps.length(); i < size; i++) {
					JSONObject compJSON = comps.optJSONObject(i);
					// Entries without "clazz" are dropped entirely, while unknown names become
					// null slots. Matching is by substring, so "a.b.ChartDef" and "ChartDef" both
					// reach ChartDef.parse, and "None" falls to the null branch.
					String compClass = compJSON.optString("clazz", null);
					if (compClass != null) {
						if (compClass.indexOf("TableDef") != -1) {
							wizDef.addComponentDef(TableDef.parse(compJSON));
						} else if (compClass.indexOf("CrosstabDef") != -1) {
							wizDef.addComponentDef(CrosstabDef.parse(compJSON));
						} else if (compClass.indexOf("ChartDef") != -1) {
							wizDef.addComponentDef(ChartDef.parse(compJSON));
						} else {
							wizDef.addComponentDef(null);
						}
					}
				}
			}
			int compIdx = json.optInt("compIndex");
			wizDef.componentIndex = compIdx;
			wizDef.reportStyle = json.optString("style", null);
			JSONObject rfs = json.optJSONObject("refs");
			if (rfs != null) {
				for (Iterator iterator = rfs.keys(); iterator.hasNext();) {
					String key = (String)iterator.next();
					int refID = rfs.optInt(key);
					wizDef.refs.put(key, refID);
				}
			}
			// The node is created with the BUSINESS resource type before JNodeImpl.parse fills it
			// from the JSON.
			JSONObject bvJson = json.optJSONObject("bv");
			if (bvJson != null) {
				JNodeImpl bv = new JNodeImpl(ResourceTypes.BUSINESS.intType());
				JNodeImpl.parse(bvJson, bv);
				wizDef.bv = bv;
			}
		}
		return wizDef;
	}

	public String getObjectClass() {
		return getClass().getName();
	}
}
