/*
 * Holds a set of Property objects in one of two stores chosen by the constructor. The named
 * constructor uses a HashMap keyed by property name (orderBy false), and the no-argument
 * constructor uses an ArrayList that keeps insertion order (orderBy true). Every lookup, removal
 * and serialization branches on orderBy to pick the matching store. toJSONObject writes "comp",
 * "orderBy" and "props" (an array or an object), and parse reads "orderBy" first to pick the
 * constructor and then rebuilds the properties through PropertyImpl.parse.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class PropertiesDef
implements ResultObject
{
  private String name;
  private HashMap propertyMap;
  private List propertyList;
  /**
   * Only the store created by the chosen constructor is non-null, so this flag must keep matching
   * the constructor that was used.
   */
  private boolean orderBy = false;

  private static final long serialVersionUID = -3137925842261853480L;

  public PropertiesDef(String propertyName)
  {
    this.orderBy = false;
    this.name = propertyName;
    this.propertyMap = new HashMap();
  }

  public PropertiesDef() {
    this.orderBy = true;
    this.propertyList = new ArrayList();
  }

  public String getName() {
    return this.name;
  }

  public void addProperty(Property property) {
    // In list mode duplicates are kept in order; in map mode a property with the same exact name
    // replaces the earlier one.
    if (this.orderBy)
      this.propertyList.add(property);
    else
      this.propertyMap.put(property.getName(), property);
  }

  /**
   * List mode matches names ignoring case and removes only the first match, while map mode needs
   * the exact key: removing "Color" finds a property named "color" in list mode but returns null
   * in map mode.
   */
  public Property removeProperty(String propertyName)
  {
    if (this.orderBy) {
      int size = this.propertyList.size();
      for (int i = 0; i < size; i++)
        if (((Property)this.propertyList.get(i)).getName().equalsIgnoreCase(propertyName))
        {
          return (Property)this.propertyList.remove(i);
        }
      return null;
    }
    return (Property)this.propertyMap.remove(propertyName);
  }

  public Property get(String propertyName) {
    // Same lookup rule as removeProperty: case-insensitive first match in list mode, exact key in
    // map mode.
    if (this.orderBy) {
      int size = this.propertyList.size();
      for (int i = 0; i < size; i++) {
        Property property = (Property)this.propertyList.get(i);
        if (property.getName().equalsIgnoreCase(propertyName)) {
          return property;
        }
      }
      return null;
    }
    return (Property)this.propertyMap.get(propertyName);
  }

  public boolean isOrderBy() {
    return this.orderBy;
  }

  /**
   * Only flips the flag and creates no store, so it holds only when set to the mode the
   * constructor already chose.
   */
  public void setOrderBy(boolean orderBy) {
    this.orderBy = orderBy;
  }

  /**
   * Reads only the map store, so it is usable only on instances built with the named constructor.
   */
  public Iterator getAllPropertyNames() {
    return this.propertyMap.keySet().iterator();
  }

  /**
   * Returns the live list or the map's values view, so changes through it change this object.
   */
  public Collection getAllProperties() {
    if (this.orderBy) {
      return this.propertyList;
    }
    return this.propertyMap.values();
  }

  public String toString() {
    try {
      return toJSONObject().toString();
    } catch (Exception e) {
    }
    return getClass().getName() + "@" + Integer.toHexString(hashCode());
  }

  public JSONObject toJSONObject()
    throws JSONException
  {
    JSONObject jo = new JSONObject();
    // In list mode the name was never set, so "comp" carries a null name.
    jo.put("comp", this.name);
    if (this.orderBy) {
      JSONArray jArr = new JSONArray();
      int size = this.propertyList.size();
      for (int i = 0; i < size; i++) {
        jArr.put(((Property)this.propertyList.get(i)).toJSONObject());
      }
      jo.put("orderBy", true);
      jo.put("props", jArr);
    }
    else {
      JSONObject propObj = new JSONObject();
      for (Iterator i = this.propertyMap.keySet().iterator(); i.hasNext(); ) {
        String key = (String)i.next();
        Property b = (Property)this.propertyMap.get(key);
        // Map entries are written under Property.getName(), which equals the map key because
        // addProperty keyed them that way; their order follows the HashMap.
        propObj.put(b.getName(), b.toJSONObject());
      }
      jo.put("props", propObj);
      jo.put("orderBy", false);
    }
    return jo;
  }

  /**
   * A null jo yields null rather than an empty instance, and in list mode the "comp" key is not
   * read.
   */
  public static PropertiesDef parse(JSONObject jo)
  {
    PropertiesDef obj = null;
    if (jo != null) {
      if (jo.optBoolean("orderBy", false)) {
        obj = new PropertiesDef();
        JSONArray jArr = jo.optJSONArray("props");
        int len = jArr.length();
        for (int i = 0; i < len; i++) {
          obj.addProperty(PropertyImpl.parse(jArr.optJSONObject(i)));
        }
      }
      else {
        String name = jo.optString("comp");
        obj = new PropertiesDef(name);
        JSONObject jBools = jo.optJSONObject("props");
        if (jBools != null) {
          // The JSON object's keys are used only to walk its entries; each parsed property is
          // stored under the name it reports itself.
          for (Iterator itr = jBools.keys(); itr.hasNext(); ) {
            String key = (String)itr.next();
            obj.addProperty(PropertyImpl.parse(jBools.optJSONObject(key)));
          }
        }
      }
    }
    return obj;
  }

  public static PropertiesDef parse(String s) throws JSONException {
    return parse(new JSONObject(s));
  }

  public String getObjectClass()
  {
    return getClass().getName();
  }
}
