/*
 * Column type that adds nothing to WebRptTableColumn beyond being its own type.
 */
package com.mirevo.web.beans.report.table;

public class WebRptTableSummaryColumn extends WebRptTableColumn {
}
