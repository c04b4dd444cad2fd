/*
 * Aggregates several report-set results into one JSON object: a "rptsets" array lists the set ids,
 * then each RptSetActionResult adds its own results array keyed by its set id. Ids enter either
 * through addRptSetId, which drops nulls and duplicates, or wholesale through setRptSetIds, which
 * applies neither check.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RptSetsActionResult implements ResultObject{
  public String getObjectClass(){
    return this.getClass().getName();
  }
  public JSONObject toJSONObject() throws JSONException{
    JSONObject jobj = new JSONObject();

    JSONArray jarr = JSONArray.listToJSONArray(rptSetIds);
    if(jarr != null){
      jobj.put("rptsets", jarr);
    }

    if(rptSetActionResults != null){
      Iterator it = rptSetActionResults.iterator();
      while(it.hasNext()){
        ResultObject ret = (ResultObject)it.next();
        // Every entry must be an RptSetActionResult or this cast throws ClassCastException; a set
        // whose results list is still null, because addResult was never called on it, contributes
        // no key.
        RptSetActionResult rptSetActionResult = (RptSetActionResult)ret;
        List results = rptSetActionResult.getResults();
        if(results == null){
          continue;
        }
        jarr = JSONArray.listToJSONArray(results);
        jobj.put(rptSetActionResult.getRptSetId(), jarr);
      }
    }

    return jobj;
  }
  public List getRptSetIds(){
    return rptSetIds;
  }
  public void setRptSetIds(List lst){
    rptSetIds = lst;
  }
  public void addRptSetId(String id){
    if(rptSetIds == null){
      rptSetIds = new ArrayList();
    }
    if(id == null){
      return;
    }
    // contains compares by equals, so adding "s1" twice keeps a single entry.
    if(rptSetIds.contains(id))
      return;

    rptSetIds.add(id);
  }
  public void addRptSetActionResult(ResultObject ret){
    if(rptSetActionResults == null){
      rptSetActionResults = new ArrayList();
    }
    if(ret == null){
      return;
    }
    rptSetActionResults.add(ret);
  }

  private List rptSetIds;
  private List rptSetActionResults;

  private static final long serialVersionUID= 396399198137778234L;
}
