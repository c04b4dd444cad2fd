/*
 * Describes one group of chart values: a chart type string, an int array of dimensions, a list of
 * FieldDef values and a second-Y-axis flag. It serializes to a JSON object with the keys "type",
 * "dim", "values" and "relyAxisY2", and parse rebuilds an instance from such an object.
 */
package com.mirevo.web.beans.create;

import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class ChartValueDef implements JSONObject.JSONObjectable, Serializable {

  private String type;

  private int[] dim;

  private List values;
  
  private boolean isRelyAxisY2;
  

  private static final long serialVersionUID = -966509615248898127L;

  /**
   * Starts with a three-element zero dim array and an empty values list, so addValue needs no null
   * check.
   */
  public ChartValueDef(String type) {
    this.type = type;
    this.dim = new int[3];
    this.values = new ArrayList();
  }

  public String getChartType() {
    return type;
  }

  public List getValues() {
    return values;
  }

  public void addValue(FieldDef fDef) {
    values.add(fDef);
  }

  public int[] getDim() {
    return dim;
  }

  public void setDim(int[] dim) {
    this.dim = dim;
  }
   
  public void setRelyAxisY2(boolean isRelyAxisY2) {
	 this.isRelyAxisY2 = isRelyAxisY2; 
  }
  
  public String toString() {
    try {
      return toJSONObject().toString();
    }
    catch(Exception e) {
      return getClass().getName() + "@" + Integer.toHexString(hashCode());
    }
  }

  public JSONObject toJSONObject() throws JSONException {

    JSONObject cTypeObj = new JSONObject();

    cTypeObj.put("type", getChartType());
    cTypeObj.put("dim", dim);
    JSONArray cVsArray = new JSONArray();
    for (int i = 0, size = values.size(); i < size; ++i)
    	cVsArray.put(((FieldDef) values.get(i)).toJSONObject());
    cTypeObj.put("values", cVsArray);
    cTypeObj.put("relyAxisY2", Boolean.valueOf(isRelyAxisY2));
    return cTypeObj;
  }

  /**
   * Returns null for a null object, otherwise an instance whose missing parts keep the constructor
   * defaults.
   */
  public static ChartValueDef parse(JSONObject chartTypeObj) {

    ChartValueDef chartValue = null;
    
    if(chartTypeObj != null) {
      
      String type = chartTypeObj.optString("type", null);
      chartValue = new ChartValueDef(type);
      JSONArray dimArray = chartTypeObj.optJSONArray("dim");
      if(dimArray != null) {
        // The dim array takes the JSON array's length, not three; entries optInt cannot read
        // become 0, so [2,"x"] gives {2,0}.
        int[] dim = new int[dimArray.length()];
        for(int i = 0; i < dim.length; ++i)
          dim[i] = dimArray.optInt(i, 0);
        chartValue.setDim(dim);
      }
      JSONArray cVsArray = chartTypeObj.optJSONArray("values");
   
      if(cVsArray != null)
        for(int i = 0, size = cVsArray.length(); i < size; ++i) {
          JSONObject vDefObj = cVsArray.optJSONObject(i);
          // Entries that are not JSON objects are skipped rather than passed to FieldDef.parse.
          if(vDefObj != null)
            chartValue.addValue(FieldDef.parse(vDefObj));
        }
      chartValue.setRelyAxisY2(chartTypeObj.optBoolean("relyAxisY2", false));
    }

    return chartValue;
  }
  
  public boolean isRelyAxisY2() {
    return isRelyAxisY2;
  }
  

}
