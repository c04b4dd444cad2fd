/*
 * Footer row type that adds nothing to GridTableRow.
 */
package com.mirevo.web.modules.component.client.layout.gridtable;

public class GridTableFooter extends GridTableRow {
}
