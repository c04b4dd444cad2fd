/*
 * Read-only view of one configured map service, plus toJSONObject to write it back out, which may
 * fail with JSONException.
 */
package com.mirevo.web.modules.map.service;

import com.mirevo.web.util.json.JSONException;

/**
 * One map service entry of config.json: the servers to call in turn, the request and reader
 * classes, and the timeout.
 */
public interface ServiceDef {

	String getID();

	String getType();

	String getName();

	String getCopyright();

	Object[] getServerEntry();

	String getRequest();

	String getReader();

	int getTimeout();

	Object toJSONObject() throws JSONException;
}
