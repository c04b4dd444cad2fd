/*
 * Public mutable fields, both 0 until a caller assigns them.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

/**
 * The size of a table's cell matrix: m rows by n columns.
 */
public class MxN {
    public int m;
    public int n;
}
