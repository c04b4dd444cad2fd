/*
 * Mutable holder for chart value-display settings: the chart type, a list of values, whether they
 * rely on the second Y axis, and the data split sizes. The constructor sets all four, and each
 * setter replaces one of them. The list and the array are stored by reference, not copied.
 */
package com.mirevo.web.modules.component.service.util;

import java.util.List;

import jet.rptservice.api.IChartShowValueInfo;

public class IChartShowValueInfoImpl
        implements IChartShowValueInfo {

    private String chartType;
    private List values;
    private boolean relyAxisY2;
    /**
     * There is no null or length check, so whatever array is given is returned as is by
     * getDataSplitSize.
     */
    private int[] dataSplitSize;

    public IChartShowValueInfoImpl(String chartType, List values,
                                   boolean relyAxisY2, int[] dataSplitSize) {
        this.chartType = chartType;
        this.values = values;
        this.relyAxisY2 = relyAxisY2;
        this.dataSplitSize = dataSplitSize;
    }

    public void setChartType(String chartType) {
        this.chartType = chartType;
    }

    public void setValues(List values) {
        this.values = values;
    }

    public void setRelyAxisY2(boolean relyAxisY2) {
        this.relyAxisY2 = relyAxisY2;
    }

    public String getChartType() {
        return chartType;
    }

    public List getValues() {
        return values;
    }

    public boolean isRelyAxisY2() {
        return relyAxisY2;
    }

    public int[] getDataSplitSize() {
        return dataSplitSize;
    }

    public void setDataSplitSize(int[] dataSplitSize) {
        this.dataSplitSize = dataSplitSize;
    }

}
