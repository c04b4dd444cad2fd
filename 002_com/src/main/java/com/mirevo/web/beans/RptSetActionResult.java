/*
 * Collects result objects for one report set and serializes them as a JSON object whose single key
 * is the set id and whose value is the array of those results.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RptSetActionResult implements ResultObject{
  public String getObjectClass(){
    return this.getClass().getName();
  }
  public JSONObject toJSONObject() throws JSONException{
    JSONObject jobj = new JSONObject();

    JSONArray jarr = JSONArray.listToJSONArray(results);
    if(jarr != null){
      jobj.put(rptSetId, jarr);
    }

    return jobj;
  }
  public String getRptSetId(){
    return rptSetId;
  }
  public void setRptSetId(String id){
    rptSetId = id;
  }
  /**
   * The list is created before the null check, so even a null argument leaves results as an empty
   * list rather than null, and RptSetsActionResult then writes an empty array for this set instead
   * of skipping it.
   */
  public void addResult(ResultObject ret){
    if(results == null){
      results = new ArrayList();
    }
    if(ret == null){
      return;
    }

    results.add(ret);
  }
  public List getResults(){
    return results;
  }

  private String rptSetId;
  private List results;

  private static final long serialVersionUID= -6811547359277620117L;
}
