/*
 * A named level that holds a list of members, added one at a time; it can be converted to JSON and
 * serialized.
 */
package com.mirevo.web.data;

import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;
import java.util.List;

public interface Level extends JSONObject.JSONObjectable, Serializable {
	
	public String getInstName();
	
	public String getDispName();
	
	public List getMembers();
	
	public void addMember(Member member);
	
}
