/*
 * Parses a chart definition that uses one chart type with three value fields, then checks the
 * order of the value fields and the indexes that split them into series.
 */
package com.mirevo.web.modules.component.client.layout.chart;

import static org.junit.Assert.assertEquals;

import com.mirevo.web.util.json.JSONArray;

import org.junit.Test;

/**
 * The chart definition text that the chart layout reads: series with their value fields.
 */
public class ChartDefObjectTest {

    @Test
    public void seriesOfOneChartTypeKeepTheirOwnValues() {
        ChartDefObject def = new ChartDefObject("ChartDefinition,257,Category,Orders.Country,Series,^0,2,Bar 2-D,Bar 2-D,2,"
                + "1,0;Amount;Orders.Amount,2,0;Cost;Orders.Cost,0;Tax;Orders.Tax,1,1,false");
        // getAllShowValues gives one object per value field, each one naming its column in
        // fldCalcName.
        JSONArray values = def.getAllShowValues();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < values.size(); i++)
            names.append(values.getJSONObject(i).getString("fldCalcName")).append(' ');
        assertEquals("Orders.Amount Orders.Cost Orders.Tax ", names.toString());
        // The indexes are boundaries in that list of three values: [0,1,3] marks a group of one
        // followed by a group of two.
        assertEquals("[0,1,3]", def.getSeparatingIndex().toString());
    }
}
