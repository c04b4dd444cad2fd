/*
 * Holds one service definition read from JSON. parse copies each known key of a JSON object into a
 * new instance under a given id, the getters expose the fields, and toJSONObject writes them back.
 * Unset numbers are kept as -1, and output skips null fields, a negative mapType and a
 * non-positive timeout, so the id never appears in the output.
 */
package com.mirevo.web.modules.map.service.util;

import com.mirevo.web.modules.map.service.ServiceDef;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public class ServiceDefImpl implements ServiceDef {
	
	private String id;
	private String type;
	private String name;	//	; displayed name
	private String copyright;
	private Object[] serverEntry;
	private String request;
	private String reader;
	/**
	 * Zero or below means unset, and getTimeout then reports 3000.
	 */
	private int timeout = -1;
	/**
	 * -1 marks no map type; toJSONObject writes the value only when it is 0 or above.
	 */
	private int mapType = -1;
	
	
	
	@Override
	public String getID() {
		return this.id;
	}

	@Override
	public String getType() {
		return this.type;
	}

	@Override
	public String getName() {
		return this.name;
	}

	public int getMapType(){
		return this.mapType;
	}
	@Override
	public String getCopyright() {
		return this.copyright;
	}

	@Override
	public Object[] getServerEntry() {
		return this.serverEntry;
	}

	@Override
	public String getRequest() {
		return this.request;
	}

	@Override
	public String getReader() {
		return this.reader;
	}

	@Override
	public int getTimeout() {
		// A non-positive timeout falls back to 3000; for example, a stored 0 reads as 3000 here
		// but is left out of toJSONObject.
		return this.timeout > 0 ? this.timeout : 3000;
	}

	@Override
	public Object toJSONObject() throws JSONException {
		JSONObject obj = new JSONObject();
		if(this.type != null)
			obj.put("type", this.type);
		if(this.name != null)
			obj.put("name", this.name);
		if(this.copyright != null)
			obj.put("copyright", this.copyright);
		if(this.mapType >= 0)
			obj.put("mapType", mapType);
		if(this.serverEntry != null)
			obj.put("server", this.serverEntry);
		if(this.request != null)
			obj.put("request", this.request);
		if(this.reader != null)
			obj.put("reader", this.reader);
		if(this.timeout > 0)
			obj.put("timeout", this.getTimeout());
		return obj;
	}

	public static ServiceDef parse(String id, JSONObject obj){
		ServiceDefImpl def = new ServiceDefImpl();
		def.id = id;
		def.type = obj.optString("type");
		def.name = obj.optString("name");
		def.copyright = obj.optString("copyright");
		def.mapType = obj.optInt("mapType", - 1);
		def.serverEntry = obj.optJSONArray("server").toArray();
		def.request = obj.optString("request");
		def.reader = obj.optString("reader");
		// A missing timeout key becomes 3000, so a parsed definition writes a timeout on output
		// unless the JSON gave zero or less.
		def.timeout =  obj.optInt("timeout",3000);
		return def;
	}
}
