/*
 * Turns a raw data block into 3D series and finds the value range on each axis. initDataSeries
 * copies the blocks and lets prepareData reshape them into x, y, z triples. For bubble charts that
 * step builds an x block from category indices or names, and fills missing z blocks with zeros. It
 * then wraps each series of each triple in a Chart3DDataSeries. Each block is indexed by series,
 * then category, and calculateMinMax must run after initDataSeries because it reads the series
 * built there.
 */
package com.mirevo.web.modules.component.client.layout.chart.calculate.data;

import com.mirevo.web.modules.component.client.layout.chart.calculate.ChartConstants;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

public class Chart3DDataSet extends ChartDataSet {
  double xMin;
  double xMax;
  double yMin;
  double yMax;
  double zMin;
  double zMax;
  /**
   * Picks the bubble path in prepareData: true rebuilds the blocks with convertSubListToArrayList,
   * false pads them in place with padData; the constructor sets it true.
   */
  boolean newBubbleData;
  private boolean seriesPadded;

  public Chart3DDataSet(ChartDataSetModel model, JSONArray datablock, ChartDataSetInfo datasetinfo) {
    super(model, datablock, datasetinfo);

    newBubbleData = true;

    seriesPadded = false;

  }

  public void calculateMinMax() {

    // All bounds start at zero, so each range always includes zero: x values 3 and 7 give xMin 0
    // and xMax 7. Any minmaxType other than 0 leaves all six at zero.
    xMin = 0.0;
    yMin = 0.0;
    zMin = 0.0;
    xMax = 0.0;
    yMax = 0.0;
    zMax = 0.0;

    switch (datasetInfo.getMinmaxType()) {
      case 0:
        calculateSeriesMinMax();
        break;
      default:
        break;

    }
  }

  private void calculateSeriesMinMax() {

    for (int index = 0; index < getSeriesSize(); index++) {

      Chart3DDataSeries dataseries = (Chart3DDataSeries) serieses.get(index);

      // Reads getCategorySize cells per series, the model's count, which is also the number of
      // cells initDataSeries put in each series; null cells are skipped.
      for (int jndex = 0; jndex < getCategorySize(); jndex++) {

        JSONObject x = dataseries.getX(jndex);
        JSONObject y = dataseries.getY(jndex);
        JSONObject z = dataseries.getZ(jndex);
        double x_double;
        double y_d;
        double z_d;

        if (x != null) {

          x_double = x.getDouble("v");
          xMin = xMin < x_double ? xMin : x_double;
          xMax = xMax > x_double ? xMax : x_double;

        }

        if (y != null) {

          y_d = y.getDouble("v");
          yMin = yMin < y_d ? yMin : y_d;
          yMax = yMax > y_d ? yMax : y_d;

        }

        if (z != null) {

          z_d = z.getDouble("v");
          zMin = zMin < z_d ? zMin : z_d;
          zMax = zMax > z_d ? zMax : z_d;

        }

      }

    }

  }

  public void initDataSeries() {

    serieses = new JSONArray();

    int numberOfCategory = model.getCategoryCount();
    int numberOfSeries = model.getSeriesCount();
    ChartDefaultValueMap chartdefaultvaluemap = model.getValueMap();

    // Works on a copy of the block list, so padding or reshaping adds nothing to dataBlock itself.
    JSONArray alist = convertSubListToArrayList(dataBlock);

    alist = prepareData(alist, numberOfSeries, numberOfCategory);

    // Each step consumes three blocks as x, y and z, so prepareData must return a size that is a
    // multiple of three; each triple yields numberOfSeries series, giving size / 3 *
    // numberOfSeries series in all.
    for (int index = 0; index < alist.size(); index += 3) {

      JSONArray xdata = (JSONArray) alist.get(index);
      JSONArray ydata = (JSONArray) alist.get(index + 1);
      JSONArray zdata = (JSONArray) alist.get(index + 2);

      for (int jndex = 0; jndex < numberOfSeries; jndex++) {

        Chart3DDataSeries dataseries = new Chart3DDataSeries();
        JSONArray xCells = (JSONArray) xdata.get(jndex);
        JSONArray yCells = (JSONArray) ydata.get(jndex);
        JSONArray zCells = (JSONArray) zdata.get(jndex);

        for (int kndex1 = 0; kndex1 < numberOfCategory; kndex1++) {

          JSONObject xCell = (JSONObject) xCells.get(kndex1);
          JSONObject yCell = (JSONObject) yCells.get(kndex1);
          JSONObject zCell = (JSONObject) zCells.get(kndex1);

          // Each raw cell goes through the model's default value map before it is stored.
          dataseries.addValue(chartdefaultvaluemap.getValue(xCell), chartdefaultvaluemap.getValue(yCell),
              chartdefaultvaluemap.getValue(zCell));

        }

        serieses.add(dataseries);

      }

    }

  }

  private JSONArray prepareData(JSONArray datablock, int series, int category) {

    int primType = ChartConstants.getPrimType(datasetInfo.getChartType());
    dataBlock.size();
    JSONArray returnarray;

    switch (primType) {

      // With newBubbleData false, the padded block falls through to the default branch and is
      // returned.
      case ChartConstants.TYPE_BUBBLE:

        if (newBubbleData) {
          return convertSubListToArrayList(datablock, series, category);
        }

        padData(datablock, series, category);

      default:
        returnarray = datablock;

    }

    return returnarray;
  }

  /**
   * Pads a block count that is not a multiple of three, changing the given array. Two blocks get a
   * generated x block in front, so they become y and z. Other counts get zero-valued z blocks
   * appended: a remainder of 2 adds one, a remainder of 1 adds two, so 4 blocks become 6. New
   * cells copy cProps and rType from the first cell of the first block, and every series shares
   * one category array.
   */
  private void padData(JSONArray datablock, int series, int category) {

    int numOfItems = datablock.size();
    boolean isNumberCategory = model.isNumberCatgoryName();

    if (numOfItems % 3 != 0) {

      JSONArray seriesArray = new JSONArray();
      JSONArray categoryArray = new JSONArray();

      // The x values are the model's category names when those names are numeric, otherwise the
      // category index 0, 1, 2 and so on.
      if (numOfItems == 2) {

        JSONObject firstItem;
        JSONObject myObject;

        if (isNumberCategory) {

          for (int index = 0; index < category; index++) {

            firstItem = (JSONObject) ((JSONArray) ((JSONArray) datablock.get(0)).get(0)).get(0);
            myObject = new JSONObject();
            myObject.put("cProps", firstItem.get("cProps"));
            myObject.put("rType", firstItem.get("rType"));
            myObject.put("v", model.getCategoryName(index));
            categoryArray.add(index, myObject);

          }

        } else {

          for (int index = 0; index < category; index++) {

            firstItem = (JSONObject) ((JSONArray) ((JSONArray) datablock.get(0)).get(0)).get(0);
            myObject = new JSONObject();
            myObject.put("cProps", firstItem.get("cProps"));
            myObject.put("rType", firstItem.get("rType"));

            myObject.put("v", Integer.valueOf(index));
            categoryArray.add(index, myObject);

          }

        }

        for (int index1 = 0; index1 < series; index1++) {
          seriesArray.add(index1, categoryArray);

        }

        datablock.add(0, seriesArray);

      } else {

        JSONObject firstItem;
        JSONObject myObject;

        for (int index = 0; index < category; index++) {

          firstItem = (JSONObject) ((JSONArray) ((JSONArray) datablock.get(0)).get(0)).get(0);
          myObject = new JSONObject();
          myObject.put("cProps", firstItem.get("cProps"));
          myObject.put("rType", firstItem.get("rType"));
          myObject.put("v", Integer.valueOf(0));
          categoryArray.add(index, myObject);

        }

        for (int index = 0; index < series; index++) {

          seriesArray.add(index, categoryArray);

        }

        if (numOfItems % 3 == 2) {

          datablock.add(seriesArray);

        } else {

          datablock.add(seriesArray);
          datablock.add(seriesArray);

        }

      }

    }

  }

  /**
   * Reshapes bubble blocks into x, y, z triples, returning a new array unless there are exactly
   * three blocks. An even count is read as (y, z) pairs, with a generated x block of category
   * indices before each: 4 blocks become X, b0, b1, X, b2, b3. A single block becomes X, b0 and a
   * zero-valued z block. An odd count of five or more keeps the first three blocks, then puts the
   * first block of dataBlock before each later pair: 5 blocks give k = 2 and b0, b1, b2, b0, b3,
   * b4.
   */
  private JSONArray convertSubListToArrayList(JSONArray subl, int series, int category) {

    boolean flag = model.isNumberCatgoryName();
    int j = subl.size();
    JSONArray newdata = new JSONArray();
    JSONObject v;
    JSONObject table;

    if (j == 3) {
      return subl;
    }

    JSONArray seriesData = new JSONArray();
    JSONArray categoryData = new JSONArray();
    JSONArray datablock = new JSONArray();
    JSONArray bubbleArray = new JSONArray();

    if (j % 2 != 1 || j == 1) {

      JSONArray sm;

      sm = subl;

      int i = j / 2;

      // x values default to the category index
      for (int index = 0; index < category; index++) {
        v = (JSONObject) ((JSONArray) ((JSONArray) sm.get(0)).get(0)).get(0);
        table = new JSONObject();
        table.put("cProps", v.get("cProps"));
        table.put("rType", v.get("rType"));
        table.put("v", Integer.valueOf(index));
        categoryData.add(index, table);

      }

      this.seriesPadded = true;

      for (int index = 0; index < series; index++) {

        seriesData.add(index, categoryData);

      }

      // With j equal to 1, i is 0, so this loop adds nothing and the branch below builds the only
      // triple.
      for (int index = 0; index < i; index++) {

        newdata.add(index * 3, seriesData);
        newdata.add(index * 3 + 1, sm.get(index * 2));
        newdata.add(index * 3 + 2, sm.get(index * 2 + 1));

      }

      if (j == 1) {

        for (int index = 0; index < category; index++) {

          v = (JSONObject) ((JSONArray) ((JSONArray) sm.get(0)).get(0)).get(0);
          table = new JSONObject();
          table.put("cProps", v.get("cProps"));
          table.put("rType", v.get("rType"));
          table.put("v", Integer.valueOf(0));
          bubbleArray.add(index, table);

        }

        for (int index = 0; index < series; index++) {

          datablock.add(index, bubbleArray);

        }

        newdata.add(seriesData);
        newdata.add(sm.get(0));
        newdata.add(datablock);

      }

    } else {

      int i = subl.size();

      int k = 1 + (i - 3) / 2;
      JSONArray array = (JSONArray) dataBlock.get(0);

      int numberOfSets = k * 3;
      int jndex = 0;

      // every set after the first reuses the first data block as x values
      for (int index = 0; index < numberOfSets; index++) {

        if (index % 3 == 0 && index != 0) {
          newdata.add(index, array);
        } else {
          newdata.add(index, subl.get(jndex++));
        }

      }

    }

    return newdata;

  }
}
