/*
 * Describes a data set's chart type and derives from it how ranges are found and what kind of
 * values the set holds: the constructor stores the type, and initTypes splits it into effect,
 * primary type and sub type through ChartConstants.
 */
package com.mirevo.web.modules.component.client.layout.chart.calculate.data;

import com.mirevo.web.modules.component.client.layout.chart.calculate.ChartConstants;

public class ChartDataSetInfo {

  private int chartType;

  private int minmaxType;

  private int axisInfo;

  private int valueType;

  public ChartDataSetInfo(int i) {

    chartType = 0;
    minmaxType = 0;
    axisInfo = 0;
    valueType = 0;

    chartType = i;
    axisInfo = 0;

    initTypes();

  }

  public int getMinmaxType() {
    return minmaxType;
  }

  public void setMinmaxType(int i) {
    minmaxType = i;
  }

  public int getValueType() {
    return valueType;
  }

  public void setValueType(int i) {
    valueType = i;
  }

  /**
   * The defaults are minmaxType 0 and valueType 1, and only the listed combinations change them.
   * With effect 0, primTypes 0 to 3 map sub type 0 to minmaxType 1 and sub type 256 to minmaxType
   * 2. Effect 4096 does the same for primTypes 0 to 3 but gives primTypes 2 and 3 valueType 2.
   * primType 4 gives valueType 2 under both effects.
   */
  private void initTypes() {

    minmaxType = 0;
    valueType = 1;

    int effect = ChartConstants.getEffect(chartType);
    int primType = ChartConstants.getPrimType(chartType);
    int subType = ChartConstants.getSubType(chartType);

    switch (effect) {

      case 0:
        switch (primType) {

          case 0:
          case 1:
          case 2:
          case 3:
            switch (subType) {

              case 0:
                minmaxType = 1;
                valueType = 1;
                break;

              case 256:
                minmaxType = 2;
                valueType = 1;
                break;

            }
            break;

          case 4:
            minmaxType = 0;
            valueType = 2;
            break;

          case 11:
            minmaxType = 0;
            valueType = 1;
            break;

        }
        break;

      case 4096:
        switch (primType) {

          case 0:
          case 1:
            switch (subType) {

              case 0:
                minmaxType = 1;
                valueType = 1;
                break;

              case 256:
                minmaxType = 2;
                valueType = 1;
                break;
            }
            break;

          case 2:
          case 3:
            switch (subType) {

              case 0:
                minmaxType = 1;
                valueType = 2;
                break;

              case 256:
                minmaxType = 2;
                valueType = 2;
                break;
            }
            break;

          case 4:
            minmaxType = 0;
            valueType = 2;
            break;
        }
        break;
    }

  }

  public void setAxisInfo(int i) {
    axisInfo = i;
  }

  /**
   * Does not rerun initTypes, so minmaxType and valueType keep the values derived from the
   * constructor's type.
   */
  public void setChartType(int i) {
    chartType = i;
  }

  public int getAxisInfo() {
    return axisInfo;
  }

  public int getChartType() {
    return chartType;
  }

}
