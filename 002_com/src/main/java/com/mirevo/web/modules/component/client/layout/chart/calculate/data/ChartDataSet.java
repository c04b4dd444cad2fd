/*
 * Base for chart data sets: it keeps the model, the raw data block and the series list that a
 * subclass fills in initDataSeries, and the subclass's calculateMinMax then works over those
 * series. It also offers shared helpers for checking the data type, deciding label visibility,
 * copying value-name ranges and taking base-10 logarithms.
 */
package com.mirevo.web.modules.component.client.layout.chart.calculate.data;

import com.mirevo.web.modules.component.client.layout.chart.calculate.ChartConstants;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

public abstract class ChartDataSet {
  protected ChartDataSetModel model;
  protected JSONArray dataBlock;
  protected JSONArray serieses;

  protected ChartDataSetInfo datasetInfo;
  private int dataSetIndex;
  private int beginIndex;
  private int endIndex;
  private JSONArray valuesName;
  private JSONArray valuesNameByBV;
  public ChartDataFilter filter;

  public ChartDataFilter getFilter() {
    return filter;
  }

  public void setFilter(ChartDataFilter filter) {
    this.filter = filter;
  }

  public int getBeginIndex() {
    return beginIndex;
  }

  public void setBeginIndex(int index) {
    beginIndex = index;
  }

  public int getEndIndex() {
    return endIndex;
  }

  public void setEndIndex(int index) {
    endIndex = index;
  }

  public int getDataSetIndex() {
    return dataSetIndex;
  }

  public void setDataSetIndex(int index) {
    dataSetIndex = index;
  }

  public ChartDataSet(ChartDataSetModel model, JSONArray datablock, ChartDataSetInfo datasetinfo) {
    // All three indices start at -1 until their setters run.
    dataSetIndex = -1;
    beginIndex = -1;
    endIndex = -1;
    valuesName = null;
    valuesNameByBV = null;
    this.model = model;
    dataBlock = datablock;
    datasetInfo = datasetinfo;
  }

  public abstract void calculateMinMax();

  public abstract void initDataSeries();

  /**
   * Needs serieses, which is null until a subclass's initDataSeries assigns it.
   */
  public int getSeriesSize() {
    return serieses.size();
  }

  public int getCategorySize() {
    return model.getCategoryCount();
  }

  public String getFormatedHintValue(Number n) {
    return model.getFormatedHintValue(n);
  }

  /**
   * Decides from the first cell whose value "v" is non-null only, scanning block, then series,
   * then category. All-null or empty data gives false.
   */
  public boolean isIntegerData() {

    Object obj = null;

    for (int index = 0; index < dataBlock.size(); index++) {

      JSONArray array = (JSONArray) this.dataBlock.get(index);
      for (int jndex = 0; jndex < array.size(); jndex++) {

        JSONArray array1 = (JSONArray) array.get(jndex);
        for (int k = 0; k < array1.size(); k++) {
          obj = ((JSONObject) array1.get(k)).get("v");
          if (obj != null) {
            return obj instanceof Integer || obj instanceof Long;
          }
        }

      }

    }

    return false;
  }

  /**
   * Copies only the outer list: the new array holds the same block objects, so a change inside a
   * block shows through both.
   */
  public JSONArray convertSubListToArrayList(JSONArray subl) {

    JSONArray retarray = new JSONArray();

    int j = subl.size();

    for (int index = 0; index < j; index++) {
      retarray.add(subl.get(index));
    }

    return retarray;

  }

  public boolean isShowValueLabel() {

    int primType = ChartConstants.getPrimType(datasetInfo.getChartType());

    // True only for a model with one group plus any of these: primType 2, 3, 5 or 6; more than one
    // data set in the model; primType 0 or 1 with getYcnt above 1; or detail mode.
    if (model.isOneGroup() && (primType == 2 || primType == 3 || primType == 5 || primType == 6
        || model.getChartDataSets().size() > 1 || ((primType == 0 || primType == 1) && model.getYcnt() > 1)
        || model.isDetail())) {
      return true;
    }

    return false;

  }

  /**
   * Keeps array elements i up to j - 1; a j not above i gives an empty list, and a null array
   * leaves the earlier value in place.
   */
  public void setValuesName(JSONArray array, int i, int j) throws ArrayIndexOutOfBoundsException {

    if (array != null) {

      int index = j - i;
      valuesName = new JSONArray();

      for (int jndex = 0; jndex < index; jndex++) {
        valuesName.add(jndex, array.get(jndex + i));
      }

    }
  }

  public void setValuesNameByBV(JSONArray array, int i, int j) throws ArrayIndexOutOfBoundsException {

    if (array != null) {

      int index = j - i;
      valuesNameByBV = new JSONArray();

      for (int jndex = 0; jndex < index; jndex++) {
        valuesNameByBV.add(jndex, array.get(jndex + i));
      }

    }

  }

  public static final double log10 = Math.log(10);

  /**
   * Gives null for null, zero or negative input, so callers must handle a missing value; 1000
   * gives about 3.0.
   */
  public static Number log10(Number number) {

    Double double_n = null;

    if (number != null && number.doubleValue() > 0) {
      double_n = Double.valueOf(log10(number.doubleValue()));
    }

    return double_n;
  }

  /**
   * Change of base, ln(v) / ln(10); zero gives negative infinity and a negative value gives NaN.
   */
  public static double log10(double v) {
    return Math.log(v) / log10;
  }

}
