/*
 * Result object holding a numeric permission code and whether that permission is granted. It is
 * written to JSON under the keys "permission" and "hasPermission", and toString returns that JSON
 * text.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public final class PermissionInfo
implements ResultObject
{
  private static final long serialVersionUID = -8030232307866831396L;
  private int permission;
  private boolean hasPermission;

  public int getPermission()
  {
    return this.permission;
  }

  public void setPermission(int permission) {
    this.permission = permission;
  }

  public boolean getHasPermission() {
    return this.hasPermission;
  }

  public void setHasPermission(boolean hasPermission) {
    this.hasPermission = hasPermission;
  }

  public String toString() {
    // If serialization throws, the fallback builds the same class@hex-hash text that
    // Object.toString would produce.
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
    jo.put("permission", this.permission);
    jo.put("hasPermission", this.hasPermission);
    return jo;
  }

  public static PermissionInfo parse(String s) throws JSONException {
    return parse(new JSONObject(s));
  }

  public static PermissionInfo parse(JSONObject jo)
  {
    return null;
  }

  public String getObjectClass()
  {
    return getClass().getName();
  }
}
