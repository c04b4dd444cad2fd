/*
 * Builds, once at class load, a fixed lookup from report class names to the fully qualified names
 * of the web bean classes that stand for them. The map is filled in a static block and then
 * wrapped as unmodifiable, so entries can change only by editing that block. Values are plain
 * strings, so the compiler does not check that a named class exists.
 */
package com.mirevo.web.beans.report;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Defines the report template-related JET class names.
 */
public class ReportClass {

    /**
     * Unmodifiable map of the report template-related JET class names for
     * targets.
     */
    public static final Map MAPPING;

    static {
        // A raw HashMap keyed by source class name; a later put with the same key would silently
        // replace the earlier value, so each key must appear once.
        Map m = new HashMap();
        // Many keys may share one value: both report set classes here resolve to the same custom
        // template class.
        m.put("jet.reportset.JetRptReportSet", "com.mirevo.web.beans.report.WebCustomTemplate");
        m.put("jet.reportset.JetRptReports", "com.mirevo.web.beans.report.WebCustomTemplate");
        m.put("jet.reportset.JetRptReport", "com.mirevo.web.beans.report.WebRptReport");
        m.put("jet.report.JetRptReportBody", "com.mirevo.web.beans.report.WebRptReportBody");
        // Crosstab entries map to classes in the crosstab subpackage of the web beans.
        m.put("jet.report.JetRptCTCrossTab", "com.mirevo.web.beans.report.crosstab.WebRptCTCrosstab");
        m.put("jet.report.JetRptCTHdDBField", "com.mirevo.web.beans.report.crosstab.WebRptCTHdDBField");
        m.put("jet.report.JetRptCTHdTextField", "com.mirevo.web.beans.report.crosstab.WebRptCTHdTextField");
        m.put("jet.report.JetRptCTHdDBTitleField", "com.mirevo.web.beans.report.crosstab.WebRptCTHdDBTitleField");
        m.put("jet.report.JetRptCTHdLabelField", "com.mirevo.web.beans.report.crosstab.WebRptCTHdLabelField");
        m.put("jet.report.JetRptCTAggField", "com.mirevo.web.beans.report.crosstab.WebRptCTAggField");
        m.put("jet.report.JetRptCTAggSpecialField", "com.mirevo.web.beans.report.crosstab.WebRptCTAggSpecialField");
        m.put("jet.report.JetRptCTAggInfo", "com.mirevo.web.beans.report.crosstab.WebRptCTAggInfo");
        // Table entries map to the table subpackage.
        m.put("jet.report.table.JetRptNewTable", "com.mirevo.web.beans.report.table.WebRptNewTable");
        m.put("jet.report.table.JetRptTableCell", "com.mirevo.web.beans.report.table.WebRptTableCell");
        m.put("jet.report.table.JetRptTableColGroup", "com.mirevo.web.beans.report.table.WebRptTableColGroup");
        m.put("jet.report.table.JetRptTableDetail", "com.mirevo.web.beans.report.table.WebRptTableDetail");
        m.put("jet.report.table.JetRptTableColumn", "com.mirevo.web.beans.report.table.WebRptTableColumn");
        m.put("jet.report.table.JetRptTableDetailColumn",
              "com.mirevo.web.beans.report.table.WebRptTableDetailColumn");
        m.put("jet.report.table.JetRptTableFooter", "com.mirevo.web.beans.report.table.WebRptTableFooter");
        m.put("jet.report.table.JetRptTableGrid", "com.mirevo.web.beans.report.table.WebRptTableGrid");
        m.put("jet.report.table.JetRptTableGroup", "com.mirevo.web.beans.report.table.WebRptTableGroup");
        m.put("jet.report.table.JetRptTableGroupColumn", "com.mirevo.web.beans.report.table.WebRptTableGroupColumn");
        m.put("jet.report.table.JetRptTableGroupFooter", "com.mirevo.web.beans.report.table.WebRptTableGroupFooter");
        m.put("jet.report.table.JetRptTableGroupHeader", "com.mirevo.web.beans.report.table.WebRptTableGroupHeader");
        m.put("jet.report.table.JetRptTableHeader", "com.mirevo.web.beans.report.table.WebRptTableHeader");
        m.put("jet.report.table.JetRptTableRowGroup", "com.mirevo.web.beans.report.table.WebRptTableRowGroup");
        m.put("jet.report.table.JetRptTableSummaryColumn",
              "com.mirevo.web.beans.report.table.WebRptTableSummaryColumn");
        // Plain field classes from the report package map into the base report bean package.
        m.put("jet.report.JetRptDBField", "com.mirevo.web.beans.report.WebRptDBField");
        m.put("jet.report.JetRptTextField", "com.mirevo.web.beans.report.WebRptTextField");
        m.put("jet.report.JetRptParameterField", "com.mirevo.web.beans.report.WebRptParameterField");
        m.put("jet.report.JetRptSystemField", "com.mirevo.web.beans.report.WebRptSystemField");
        // Paragraph text segments reuse the text field class, so they are handled like plain text
        // fields.
        m.put("jet.report.paragraph.build.JetRptParaTextSegment", "com.mirevo.web.beans.report.WebRptTextField");
        m.put("jet.report.ole.JetRptOLEObject", "com.mirevo.web.beans.report.WebRptOLEObject");

        // Wrapping makes any put or remove on MAPPING throw UnsupportedOperationException; get on
        // a name not listed returns null.
        MAPPING = Collections.unmodifiableMap(m);
    }
}
