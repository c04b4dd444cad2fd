/*
 * Named parameter set for one action, holding values in separate request and session scopes with
 * combined reads and writes. The clone methods give a copy under a new action name or under a new
 * module and action pair. Because the type is Serializable, implementations must keep their state
 * serializable.
 */
package com.mirevo.web;

import com.mirevo.web.util.JMap;

import java.io.Serializable;

public interface ActionParameter extends Serializable {
	public String getActionName();
	public void setActionName(String aName);
	public String getModuleName();
	public void setModuleName(String aName);
	public JMap getAllParameters();
	public Object getParameter(String key);
	public void setParameter(String key, Object value);
	public Object removeParamter(String key);
	public JMap getRequestParameters();
	public Object getRequestParameter(String key);
	public void setRequestParameter(String key, Object value);
	public JMap getSessionParameters();
	public Object getSessionParameter(String key);
	public void setSessionParameter(String key, Object value);
	public ActionParameter cloneIt(String newName);
	public ActionParameter cloneItFor(String moduleName, String actionName);
}
