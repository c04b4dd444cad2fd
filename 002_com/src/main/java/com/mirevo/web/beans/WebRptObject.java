/*
 * Holds one node of a report-object tree: a type, an instance name, a free-form property map, and
 * optional child and message lists whose entries are themselves WebRptObjects. toJSONObject walks
 * the tree depth first, writing each node's type, properties and instance name before its Children
 * and Messages arrays. destroy tears the same tree down recursively, and afterwards the object
 * cannot be used because its property map is null.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WebRptObject implements ResultObject {

	/**
	 * serialVersionUID for serialization.
	 */
	private static final long serialVersionUID = -1198550076114582852L;

	private static final String OBJECT_TYPE = "ObjectType";
	private static final String INSTANCE_NAME = "InstanceName";
	private static final String CHILDREN = "Children";
	private static final String MESSAGES = "Messages";

	private String instanceName;
	private String objectType;
	/**
	 * Keys must be Strings, since fillJSONObject casts each key; values that are WebRptObjects are
	 * written as nested JSON objects.
	 */
	private Map properties = new HashMap();
	private List children;
	private List messages;

	private List formulaQueue;

	public String getInstanceName() {
		return instanceName;
	}

	public void setInstanceName(String instanceName) {
		this.instanceName = instanceName;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public List getChildren() {
		return children;
	}

	public void setChildren(List children) {
		this.children = children;
	}

	public List getMessages() {
		return messages;
	}

	public void setMessages(List messages) {
		this.messages = messages;
	}

	public Map getProperties() {
		return properties;
	}

	public void setProperties(Map properties) {
		this.properties = properties;
	}

	public void put(String name, Object value) {
		this.properties.put(name, value);
	}

	public List getFormulaQueue() {
		return formulaQueue;
	}

	public void setFormulaQueue(List formulaQueue) {
		this.formulaQueue = formulaQueue;
	}

	/**
	 * Each child and message is destroyed and then removed through its iterator, so the lists are
	 * emptied as well as dropped; every entry must be a WebRptObject because of the cast.
	 */
	public void destroy() {
		if (formulaQueue != null) {
			formulaQueue.clear();
			formulaQueue = null;
		}
		properties.clear();
		properties = null;
		if (children != null) {
			for (Iterator iter = children.iterator(); iter.hasNext();) {
				((WebRptObject)iter.next()).destroy();
				iter.remove();
			}
			children = null;
		}
		if (messages != null) {
			for (Iterator iter = messages.iterator(); iter.hasNext();) {
				((WebRptObject)iter.next()).destroy();
				iter.remove();
			}
			messages = null;
		}
	}

	public JSONObject toJSONObject() throws JSONException {
		return serialize(this);
	}

	/**
	 * A null entry in either list is written as an empty JSON object instead of being skipped, so
	 * array positions still match list indexes; for example, children [a, null, b] give three
	 * array elements with the middle one empty.
	 */
	private JSONObject serialize(WebRptObject obj) throws JSONException {
		JSONObject json = new JSONObject();

		fillJSONObject(obj, json);

		// The Children and Messages keys are written only when the list exists, so a null list
		// leaves the key out while an empty list gives an empty array.
		List children = obj.getChildren();
		if (children != null) {
			JSONArray childJsons = new JSONArray();
			int size = children.size();
			for (int i = 0; i < size; i++) {
				WebRptObject child = (WebRptObject)children.get(i);
				if (child == null) {
					childJsons.put(new JSONObject());
				} else {
					childJsons.put(serialize(child));
				}
			}
			json.put(CHILDREN, childJsons);
		}

		List msges = obj.getMessages();
		if (msges != null) {
			JSONArray msgJsons = new JSONArray();
			int size = msges.size();
			for (int i = 0; i < size; i++) {
				WebRptObject msg = (WebRptObject)msges.get(i);
				if (msg == null) {
					msgJsons.put(new JSONObject());
				} else {
					msgJsons.put(serialize(msg));
				}
			}
			json.put(MESSAGES, msgJsons);
		}

		return json;
	}

	public Object getPropertyByName(String propName) {
		return properties.get(propName);
	}

	@SuppressWarnings("unchecked")
	private void fillJSONObject(WebRptObject obj, JSONObject json) throws JSONException {
		String o = obj.getObjectType();
		if (o != null) {
			json.put(OBJECT_TYPE, o);
		}
		Map props = obj.getProperties();
		if (props != null) {
			for (Iterator iter = props.keySet().iterator(); iter.hasNext();) {
				String key = (String)iter.next();
				Object value = props.get(key);
				if (value instanceof String) {
					try {
						json.put(key, (String)value);
					} catch (Exception e) {
						json.put(key, value);
					}
				} else if (value instanceof WebRptObject) {
					json.put(key, ((WebRptObject)value).toJSONObject());
				} else {
					json.put(key, value);
				}
			}
		}
		String instanceName = obj.getInstanceName();
		if (instanceName != null) {
			json.put(INSTANCE_NAME, instanceName);
		}
	}

	public String getObjectClass() {
		return getClass().getName();
	}
	public Iterator getUsedPropertyNames() {
		return null;
	}
}
