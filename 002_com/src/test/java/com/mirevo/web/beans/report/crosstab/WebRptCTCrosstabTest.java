/*
 * Gives a crosstab one header field, lets customChildren sort it, then checks the crosstab's own
 * lists and the canvas count that is read from them.
 */
package com.mirevo.web.beans.report.crosstab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mirevo.web.modules.component.client.layout.crosstab.CrosstabCanvas;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * A crosstab sorts its children into headers and aggregates.
 */
public class WebRptCTCrosstabTest {

    @Test
    public void aCrosstabOfHeadersOnlyHasNoAggregates() {
        WebRptCTCrosstab crosstab = new WebRptCTCrosstab();
        // The child list is wrapped in an ArrayList, so unlike the list from List.of it can be
        // changed.
        crosstab.setChildren(new ArrayList(List.of(new WebRptCTHdDBField())));
        // customChildren must run before rptRowHdDBFields and aggMap are read, since the test
        // expects it to fill them from the children.
        crosstab.customChildren();
        assertEquals(1, crosstab.rptRowHdDBFields.size());
        assertTrue(crosstab.aggMap.isEmpty());
        // and its layout counts no aggregates
        CrosstabCanvas canvas = new CrosstabCanvas();
        canvas.setRpt(crosstab);
        // With aggMap empty, the canvas given the crosstab through setRpt must report zero
        // aggregates.
        assertEquals(0, canvas.getAggCount());
    }
}
