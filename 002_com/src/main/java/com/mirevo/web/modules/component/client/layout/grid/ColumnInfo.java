/*
 * Size info type used for grid columns, adding nothing to SizeInfo.
 */
package com.mirevo.web.modules.component.client.layout.grid;

public class ColumnInfo extends SizeInfo {
}
