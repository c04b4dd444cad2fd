/*
 * Marks what an action may return: writable as JSON for the client and serializable for a remote
 * service.
 */
package com.mirevo.web;

import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;

/**
 * An object an action answers with. It is written to the client as JSON, and crosses to a remote
 * service, so it is Serializable.
 */
public interface ResultObject extends JSONObject.JSONObjectable, Serializable {

	/** The name of the object's class as the client knows it. */
	public String getObjectClass();

	/**
	 * The JSON form written to the client.
	 */
	public Object toJSONObject() throws JSONException;
}
