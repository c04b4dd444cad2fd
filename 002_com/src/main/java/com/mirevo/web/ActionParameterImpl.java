/*
 * Map-backed ActionParameter in which two JMaps hold request-scoped and session-scoped values, and
 * the combined accessors read or remove across both.
 */
package com.mirevo.web;

import com.mirevo.web.util.JMap;

import java.util.Map;

public final class ActionParameterImpl implements ActionParameter {
	private String actionName;
	private String moduleName;
	private JMap requestParams;
	private JMap sessionParams;

	private static final long serialVersionUID = 7971808450102804079L;

	/**
	 * The module name may be null, but a null or blank action name throws
	 * IllegalArgumentException, and cloneItFor inherits that check.
	 */
	public ActionParameterImpl(String moduleName, String actionName) {
		if (actionName == null || actionName.trim().length() == 0)
			throw new IllegalArgumentException();

		setModuleName(moduleName);
		setActionName(actionName);
		requestParams = new JMap();
		sessionParams = new JMap();
	}

	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public String getModuleName() {
		return moduleName;
	}
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	/**
	 * Returns a fresh merged map with session entries put last, so on a duplicate key the session
	 * value wins, unlike getParameter.
	 */
	public JMap getAllParameters() {
		JMap map = new JMap();
		map.putAll(requestParams);
		map.putAll(sessionParams);
		return map;
	}
	/**
	 * Checks the request scope first; a missing or null request value falls through to the session
	 * value.
	 */
	public Object getParameter(String key) {
		Object value = getRequestParameter(key);
		if (value == null)
			value = getSessionParameter(key);

		return value;
	}
	/**
	 * Writes to the request scope only, so a session value under the same key stays and is
	 * shadowed by getParameter.
	 */
	public void setParameter(String key, Object value) {
		requestParams.put(key,value);
	}
	public void setAllParameters(Map params) {
		requestParams.putAll(params);
	}
	public JMap getRequestParameters() {
		return requestParams;
	}
	/**
	 * Clears the old map before swapping it out, so any caller still holding it from
	 * getRequestParameters sees it empty.
	 */
	public void setParameters(JMap params) {
		if (params == null)
			throw new IllegalArgumentException("params can not be null");

		requestParams.clear();
		requestParams = params;
	}

	/**
	 * Removes the key from both scopes and returns the request value if there was one, else the
	 * session value. A null key changes nothing.
	 */
	public Object removeParamter(String key) {
		Object value = null;

		if (key != null) {
			value = requestParams.remove(key);
			if (value == null) {
				value = sessionParams.remove(key);
			} else {
				sessionParams.remove(key);
			}
		}

		return value;
	}

	public Object getRequestParameter(String key) {
		return requestParams.get(key);
	}
	public void setRequestParameter(String key, Object value) {
		requestParams.put(key, value);
	}

	public JMap getSessionParameters() {
		return sessionParams;
	}
	public Object getSessionParameter(String key) {
		return sessionParams.get(key);
	}
	public void setSessionParameter(String key, Object value) {
		sessionParams.put(key, value);
	}

	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append(actionName).append('\n');
		buf.append("req-params:");
		buf.append(requestParams.toString()).append('\n');
		buf.append("ses-params:");
		buf.append(sessionParams.toString());

		return buf.toString();
	}

	/**
	 * A null or blank new name keeps the current action name. The copy gets its own maps, filled
	 * with this instance's entries.
	 */
	public ActionParameter cloneIt(String newName) {
		if (newName == null || newName.trim().isEmpty())
			newName = getActionName();
		ActionParameterImpl impl = new ActionParameterImpl(getModuleName(), newName);
		impl.requestParams.putAll(requestParams);
		impl.sessionParams.putAll(sessionParams);
		return impl;
	}

	public ActionParameter cloneItFor(String moduleName, String actionName) {
		ActionParameterImpl impl = new ActionParameterImpl(moduleName, actionName);
		impl.requestParams.putAll(requestParams);
		impl.sessionParams.putAll(sessionParams);
		return impl;
	}
}
