/*
 * Holds one 3D series as three parallel lists of x, y and z cells; addValue appends to all three
 * at once, so one index in each list names the same point.
 */
package com.mirevo.web.modules.component.client.layout.chart.calculate.data;

import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;

public class Chart3DDataSeries {
  private ArrayList x;
  private ArrayList y;
  private ArrayList z;

  public Chart3DDataSeries() {

    x = new ArrayList();
    y = new ArrayList();
    z = new ArrayList();

  }

  public void addValue(JSONObject xVal, JSONObject yVal, JSONObject zVal) {

    x.add(xVal);
    y.add(yVal);
    z.add(zVal);

  }

  public JSONObject getX(int idx) {

    return (JSONObject) x.get(idx);

  }

  public JSONObject getY(int idx) {

    return (JSONObject) y.get(idx);

  }

  public JSONObject getZ(int idx) {

    return (JSONObject) z.get(idx);

  }

}
