/*
 * Holds a chart legend entry's label value together with a flag recording whether it uses a custom
 * fill.
 */
package com.mirevo.web.modules.component.client.layout.chart.calculate.props;

public class ChartLegendLabel {
    Object label;
    boolean customFill = false;

    public ChartLegendLabel(Object label, boolean customFill) {
        this.label = label;
        this.customFill = customFill;
    }
}
