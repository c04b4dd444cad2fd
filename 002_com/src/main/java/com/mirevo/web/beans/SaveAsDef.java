/*
 * Carries the options of a save-as request (target folder, catalog, name, description, status, an
 * overwrite flag and an optional attached JSON object) and converts them to and from JSON. parse
 * builds an instance from the client's JSON, toJSONObject writes the same keys back, and
 * getFullName joins folder and name into one path.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public class SaveAsDef implements ResultObject{

  public SaveAsDef(){}

  public boolean isWriteOver(){
    return writeOver;
  }
  public void setWriteOver( boolean ow ){
    writeOver = ow;
  }

  public int getStatus(){
    return status;
  }
  public void setStatus(int s){
    status = s;
  }

  public String getTargetFolder(){
    return targetFolder;
  }
  public void setTargetFolder(String folder){
    targetFolder = folder;
  }

  public String getCatalog(){
    return catalog;
  }
  public void setCatalog(String c){
    catalog = c;
  }

  public String getDescription(){
    return description;
  }
  public void setDescription(String desc){
    description = desc;
  }

  public String getName(){
    return this.name;
  }
  public void setName(String n){
    name = n;
  }

  /**
   * targetFolder must be non-null here. A slash is added only when missing, so folder "/a" or
   * "/a/" with name "r.dsh" both give "/a/r.dsh", and an empty folder gives "/r.dsh".
   */
  public String getFullName(){
    String fullName = "";
    if(targetFolder.endsWith("/")){
      fullName = targetFolder;
    }
    else{
      fullName = targetFolder + "/";
    }

    return fullName + name;
  }

  public JSONObject getAttachedObject(){
    return attachedObject;
  }
  public void setAttachedObject(JSONObject obj){
    attachedObject = obj;
  }

  public String getObjectClass(){
    return this.getClass().getName();
  }
  public String toString(){
    String ret = null;
    try{
      ret = this.toJSONObject().toString();
    }
    catch(Exception e){
      // Falls back to the class name and hash code when serialization throws, so the exception
      // does not escape toString.
      ret = this.getClass().getName()+"@"+Integer.toHexString(this.
                                                              hashCode());
    }
    return ret;
  }
  public JSONObject toJSONObject() throws JSONException{
    JSONObject obj = new JSONObject();
    obj.put("folder", targetFolder);
    obj.put("catalog", catalog);
    obj.put("name", name);
    if(description != null)
      obj.put("desc", description);

    obj.put("status", Integer.valueOf(status));

    obj.put("wover", Boolean.valueOf(writeOver));

    if(attachedObject != null){
      obj.put("attached", attachedObject);
    }

    return obj;
  }

  /**
   * Parse client request.
   * 
   * @param str client request
   * @return corresponding result
   * @throws JSONException
   */
  static public SaveAsDef parse(String str) throws JSONException{
    return parse(new JSONObject(str));
  }

  /**
   * Parse client request.
   * 
   * @param jobj json object
   * @return corresponding result
   */
  static public SaveAsDef parse(JSONObject jobj){
    // jobj must be non-null, since it is dereferenced directly. name is always overwritten from
    // the JSON, so the "Dashboard1.dsh" default survives only on instances built with the
    // constructor; likewise a missing "status" becomes 1 here but stays 0 on a constructed
    // instance, and a missing "wover" is true in both cases.
    SaveAsDef def = new SaveAsDef();
    def.targetFolder = jobj.optString("folder");
    def.catalog = jobj.optString("catalog");

    def.name = jobj.optString("name");
    def.description = jobj.optString("desc", null);

    def.status = jobj.optInt("status", 1);

    def.writeOver = jobj.optBoolean("wover",true);

    def.attachedObject = jobj.optJSONObject("attached");

    return def;
  }

  private int status;
  private boolean writeOver = true;

  private String catalog;
  private String targetFolder;

  private String name = "Dashboard1.dsh";
  private String description;
  // holds the other properties like page layout id property 
  private JSONObject attachedObject;

  private static final long serialVersionUID= 577073664740626223L;
}
