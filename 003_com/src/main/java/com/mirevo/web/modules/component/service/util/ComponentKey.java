/*
 * Pairs an lcid with an instance name as a key whose equality ignores the case of both parts;
 * hashCode hashes the joined string.
 */
package com.mirevo.web.modules.component.service.util;

import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.json.JSONArray;

public class ComponentKey{
	private String lcid;
	private String inst;
	
	public ComponentKey(String lcid,String inst){
		this.lcid = lcid;
		this.inst = inst;
	}
	/**
	 * @return Returns the lcid.
	 */
	public String getLcid() {
		return lcid;
	}
	/**
	 * @param lcid The lcid to set.
	 */
	public void setLcid(String lcid) {
		this.lcid = lcid;
	}
	/**
	 * @return Returns the inst.
	 */
	public String getInst() {
		return inst;
	}
	/**
	 * @param inst The inst to set.
	 */
	public void setInst(String inst) {
		this.inst = inst;
	}
	public boolean equals(Object o){
		if(!(o instanceof ComponentKey)) return false;
		ComponentKey key = (ComponentKey)o;
		// Both values of the other key are compared without regard to case.
		if(key.getLcid().equalsIgnoreCase(lcid)&&key.getInst().equalsIgnoreCase(inst)) return true;
		return false;
	}

	public int hashCode(){
		return StringUtil.hashIgnoreCase(buildKey());
	}
	/**
	 * Joins with a hyphen, e.g. lcid "L1" and inst "T1" give "L1-T1".
	 */
	private String buildKey(){
		StringBuffer sb = new StringBuffer();
		sb.append(this.lcid);
		sb.append("-");
		sb.append(this.inst);
		return	sb.toString();
	}
	/**
	 * Two-element array, lcid first, then inst.
	 */
	public JSONArray toJSONArray(){
		 JSONArray array = new JSONArray();
		 array.put(this.lcid);
		 array.put(this.inst);
	 	return array;
    }
}
