/*
 * Size info type used for grid rows, adding nothing to SizeInfo.
 */
package com.mirevo.web.modules.component.client.layout.grid;

public class RowInfo extends SizeInfo {

}
