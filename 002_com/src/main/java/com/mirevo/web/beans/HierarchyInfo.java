/*
 * Collects the naming details of one hierarchy together with an ordered list of node names, and
 * serializes them into a JSON object as a result. toJSONObject writes each field only when it is
 * set, under short keys: ds, query, bv, scope, name, dname and nodes.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HierarchyInfo implements ResultObject {
	private String name;
	private String disName;
	private String dsName;
	private String qName;
         private String bvName;
	/**
	 * Stays 0 unless it is set; only the value -1 keeps scope out of the JSON.
	 */
	private int resType;
	private List nodes;

	public HierarchyInfo() {
	}

	public Object toJSONObject() throws JSONException{
		JSONObject obj = new JSONObject();

		if(dsName != null) {
			obj.put("ds", dsName);
		}

		if(qName != null) {
			obj.put("query", qName);
		}

		if(bvName != null) {
			obj.put("bv", bvName);
		}

		if(resType != -1) {
			obj.put("scope", Integer.valueOf(resType));
		}


		if(name != null) {
			obj.put("name", name);
		}

		if(disName != null) {
			obj.put("dname", disName);
		}

		if (nodes != null) {
			JSONArray narr = new JSONArray();
			for (Iterator iter = nodes.iterator(); iter.hasNext();) {
				// Every node must be a String, since any other element type makes this cast throw
				// ClassCastException.
				narr.put((String)iter.next());
			}
			obj.put("nodes", narr);
		} 
		return obj;
	}

	public String getObjectClass() {
		// Uses the runtime class name, so a subclass reports its own name.
		return this.getClass().getName();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisName() {
		return disName;
	}

	public void setDisName(String disName) {
		this.disName = disName;
	}

	public String getDsName() {
		return dsName;
	}

	public void setDsName(String dsName) {
		this.dsName = dsName;
	}

	public String getqName() {
		return qName;
	}

	public void setqName(String qName) {
		this.qName = qName;
	}

         public String getBvName() {
               return  bvName;
        }

        public void setBvName(String bvName) {
            this.bvName = bvName;
        }

	public int getResType() {
		return resType;
	}

	public void setResType(int resType) {
		this.resType = resType;
	}

	public List getNodes() {
		return nodes;
	}
	
	public void setNodes(List nodes) {
		this.nodes = nodes;
	}

	public void addNode(String node) {
		// The list is created lazily, so nodes stays null, and no nodes key is written, until the
		// first add or a call to setNodes.
		if (this.nodes == null) {
			this.nodes = new ArrayList();
		}
		nodes.add(node);
	}
}
