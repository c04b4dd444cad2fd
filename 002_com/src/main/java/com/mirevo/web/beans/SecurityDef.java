package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

/**
 * This class holds information about a security policy.
 */
public final class SecurityDef implements ResultObject{

  /**
   * Get policy name.
   * 
   * @return policy name
   */
  public String getPolicyName(){
    return policyName;
  }

  /**
   * Set policy name.
   * 
   * @param name policy name
   */
  public void setPolicyName( String name ){
    this.policyName = name;
  }

  /**
   * Get policy description.
   * 
   * @return policy description
   */
  public String getPolicyDescription(){
    return policyDescription;
  }

  /**
   * Set policy description.
   * 
   * @param desc policy description
   */
  public void setPolicyDescription( String desc ){
    this.policyDescription = desc;
  }

  /**
   * Invoke <code>toJSONObject</code> to get <code>JSONObject</code> 
   * object and invoke <code>toString</code> on it.
   */
  @Override
  public String toString(){
    // Serialization failures are caught here and replaced by class name and hash code.
    String ret = null;
    try{
      ret = this.toJSONObject().toString();
    }
    catch(Exception e){
      ret = this.getClass().getName()+"@"+Integer.toHexString(this.
                                                              hashCode());
    }
    return ret;
  }

  /**
   * Null fields are left out rather than written, and parse reads an absent key back as null, so a
   * round trip keeps them null.
   */
  public JSONObject toJSONObject() throws JSONException{
    JSONObject obj = new JSONObject();
    if(policyName != null)
      obj.put("name", getPolicyName());
    if(policyDescription != null)
      obj.put("desc", getPolicyDescription());
    
    return obj;
  }

  /**
   * Parse client request.
   * 
   * @param str client request
   * @return corresponding result
   * @throws JSONException
   */
  static public SecurityDef parse(String str) throws JSONException{
    return parse(new JSONObject(str));
  }

  /**
   * Parse client request.
   * 
   * @param jobj json object
   * @return corresponding result
   */
  static public SecurityDef parse(JSONObject jobj){
    // Returns null for a null object, so callers must check before use. The String overload
    // instead throws JSONException on text the JSONObject constructor rejects.
    SecurityDef def = null;
    if(jobj != null){
      def = new SecurityDef();
      def.setPolicyName(jobj.optString("name", null));
      def.setPolicyDescription(jobj.optString("desc", null));
    }

    return def;
  }

  /**
   * @return object's class name
   */
  public String getObjectClass() {
    return this.getClass().getName();
  }

  /**
   * policy name
   */
  private String policyName;
  /**
   * policy description
   */
  private String policyDescription;

  private static final long serialVersionUID= -7833086485180169371L;
}
