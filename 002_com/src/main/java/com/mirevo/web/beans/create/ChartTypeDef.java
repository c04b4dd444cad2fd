/*
 * Simple bean for one chart type entry: its type string, whether it relies on the second Y axis,
 * whether it is a combo, and its position index. toJSONObject writes these under "type",
 * "relyAxisY2", "isCombo" and "index", and parse reads the same keys back.
 */
package com.mirevo.web.beans.create;

import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public class ChartTypeDef implements JSONObject.JSONObjectable {

  private String type;

  private boolean relyAxisY2;

  private boolean combo;

  private int index;

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public boolean isRelyAxisY2() {
    return relyAxisY2;
  }

  public void setRelyAxisY2(boolean relyAxisY2) {
    this.relyAxisY2 = relyAxisY2;
  }

  public boolean isCombo() {
    return combo;
  }

  public void setCombo(boolean combo) {
    this.combo = combo;
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public Object toJSONObject() throws JSONException {
    JSONObject jsonObj = new JSONObject();
    jsonObj.put("type", type);
    jsonObj.put("relyAxisY2", Boolean.valueOf(relyAxisY2));
    jsonObj.put("isCombo", Boolean.valueOf(combo));
    jsonObj.put("index", Integer.valueOf(index));
    return jsonObj;
  }

  /**
   * Missing flag keys leave both flags false; type and index come from the optString and optInt
   * defaults.
   */
  public static ChartTypeDef parse(JSONObject jsonObj) {

    ChartTypeDef chartType = new ChartTypeDef();

    chartType.setType(jsonObj.optString("type"));
    chartType.setCombo(jsonObj.optBoolean("isCombo", false));
    chartType.setRelyAxisY2(jsonObj.optBoolean("relyAxisY2", false));
    chartType.setIndex(jsonObj.optInt("index"));

    return chartType;
  }

  public static ChartTypeDef parse(String json) throws JSONException {
    return parse(new JSONObject(json));
  }

}
