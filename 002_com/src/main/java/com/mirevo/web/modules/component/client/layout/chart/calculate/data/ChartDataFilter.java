/*
 * Holds filter settings for a chart data set as plain state: a JSON array of filters, a mode and a
 * log-scale flag, set and read through accessors, with the public constants giving the codes 0 to
 * 4.
 */
package com.mirevo.web.modules.component.client.layout.chart.calculate.data;

import com.mirevo.web.util.json.JSONArray;

public class ChartDataFilter {
  private JSONArray filters;
  public static final int SCALE = 0;
  public static final int NUMBER = 1;
  public static final int DATATIME = 2;
  public static final int TEXT = 3;
  public static final int MAPPING = 4;
  private int rMode;
  private boolean logScale;

  public boolean isLogScale() {
    return logScale;
  }

  public void setLogScale(boolean logscale) {
    logScale = logscale;
  }

  public void init() {}

  public void setFilters(JSONArray array) {
    filters = array;
  }

  public JSONArray getFilters() {
    return filters;
  }

  public void setRMode(int i) {
    rMode = i;
  }

  public String filter(Number n) {
    return null;
  }
}
