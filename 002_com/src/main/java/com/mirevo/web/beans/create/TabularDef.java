package com.mirevo.web.beans.create;

import com.mirevo.web.ResultObject;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Definition of the <code>TabularElement</code>.
 */
public final class TabularDef implements ResultObject {

    /**
     * Transient value <code>"cols"</code>, the JSON key of the column number.
     */
    public static final transient String COLUMN_NUMBER = "cols";
    /**
     * Transient value <code>"rows"</code>, the JSON key of the row number.
     */
    public static final transient String ROW_NUMBER = "rows";
    /**
     * Transient value <code>"instance"</code>, the JSON key of the instance name.
     */
    public static final transient String INSTANCENAME = "instance";
    /**
     * Transient value <code>"cells"</code>, the JSON key of the cells.
     */
    public static final transient String CELLS = "cells";
    /**
     * Transient value <code>"rows_h"</code>, the JSON key of the row height array.
     */
    public static final transient String ROWS_HEIGHT = "rows_h";
    /**
     * Transient value <code>"cols_w"</code>, the JSON key of the col width array.
     */
    public static final transient String COLS_WIDTH = "cols_w";
    private int                          colNum;
    private int                          rowNum;
    private String                       instanceName;
    private List                         cells;
    private KVMapDef                     rowHeightInfos;
    private KVMapDef                     colWidthInfos;
    private double[]                     rowsHeight;
    private double[]                     colsWidth;
    private double                       width;
    private double                       height;


    private static final long serialVersionUID = 4566864374891368286L;

    /**
     * Constructs a new TabularDef with the specified column number and row number.
     *
     * @param colNum the specified column number
     * @param rowNum the specified row number
     */
    public TabularDef(int colNum, int rowNum) {
        this.colNum = colNum;
        this.rowNum = rowNum;
        this.cells = new ArrayList();
        // Integer division splits 100 evenly, so the shares can fall short of 100. For example, 3
        // columns give w = 33 and sum to 99. A colNum or rowNum of 0 throws ArithmeticException
        // before any cell is built.
        int w = 100 / colNum;
        int h = 100 / rowNum;
        // The column index is the outer loop, so the list is grouped by column. For 2 columns and
        // 3 rows the order is (0,0), (0,1), (0,2), (1,0), (1,1), (1,2), giving colNum * rowNum
        // cells in all.
        for (int i = 0; i < colNum; i++) {
            for (int j = 0; j < rowNum; j++) {
                TabularCellDef tcd = new TabularCellDef(i, j, w, h);
                cells.add(tcd);
            }
        }
    }

    /**
     * Constructs a new TabularDef with the specified column number, row number,
     * and cells.
     *
     * @param colNum the specified column number
     * @param rowNum the specified row number
     * @param cells  the specified cells
     */
    public TabularDef(int colNum, int rowNum, List cells) {
        this.colNum = colNum;
        this.rowNum = rowNum;
        // The given list is kept as is. Later changes by the caller show up here, and its size is
        // not checked against colNum * rowNum.
        this.cells = cells;
    }

    /**
     * Returns the number of columns of the tabular element.
     *
     * @return the number of columns of the tabular element
     */
    public int getColNum() {
        return colNum;
    }

    /**
     * Sets the number of columns of the tabular element.
     * @param colNum the number of columns of the tabular element
     */
    public void setColNum(int colNum)
    {
        this.colNum = colNum;
    }
    /**
     * Returns the number of rows of the tabular element.
     *
     * @return the number of rows of the tabular element
     */
    public int getRowNum() {
        return rowNum;
    }

    /**
     * Sets the number of rows of the tabular element.
     * @param rowNum the number of rows of the tabular element
     */
    public void setRowNum(int rowNum)
    {
        this.rowNum = rowNum;
    }
    /**
     * Returns the cells of the tabular element.
     *
     * @return the cells of the tabular element
     */
    public List getCells() {
        // The live list is returned, so adding to it changes this definition directly.
        return cells;
    }

    /**
     * Sets the cells of the tabular element.
     *
     * @param cells the cells of the tabular element
     */
    public void setCells(List cells)
    {
        this.cells = cells;
    }

    /**
     * Returns the instance name of this TabularDef.
     *
     * @return the instance name of this TabularDef
     */
    public String getInstanceName()
    {
        return instanceName;
    }
    
    /**
     * Sets the instance name of this TabularDef.
     *
     * @param instanceName the instance name of this TabularDef
     */
    public void setInstanceName(String instanceName)
    {
        this.instanceName = instanceName;
    }
    public void setRowsHeight(double[] rowsHeight) {
        this.rowsHeight = rowsHeight;
    }
    public double[] getRowsHeight() {
        return this.rowsHeight;
    }
    public void setColsWidth(double[] colsWidth) {
        this.colsWidth = colsWidth;
    }
    public double[] getColsWidth() {
        return this.colsWidth;
    }
    
    public double getWidth()
    {
        return this.width;
    }
    public void setWidth(double width)
    {
        this.width = width;
    }
    
    public double getHeight()
    {
        return this.height;
    }

    public void setHeight(double height)
    {
        this.height = height;
    }
    /**
     * Parses a TabularDef instance from the specified JSON string.
     *
     * @param s the specified JSON string
     * @return the parsed TabularDef instance
     * @throws JSONException if error occurs
     */
    public static TabularDef parse(String s) throws JSONException {
        return parse(new JSONObject(s));
    }

    /**
     * Return a complete string representation of this object.
     *
     * @return entire format of this object
     * @see #toJSONObject()
     * @see #parse(JSONObject)
     * @see #parse(java.lang.String)
     */
    @Override
    public String toString() {
        try {
            return toJSONObject().toString();
        } catch (Exception nes) {
            // Any failure while building JSON falls back to the Object-style identity string, so
            // toString itself never throws.
            return getClass().getName() + '@' + Integer.toHexString(hashCode());
        }
    }

    /**
     * Converts the specified input JSON string representation of an TabularDef
     * instance into the Java object.
     *
     * @param object <code>JSONObject</code> representation of an TabularDef
     *               instance
     * @return intact Java object of <code>TabularDef</code>
     * @throws JSONException if an error occurred during the conversion from JSON
     *                       to JAVA
     */
    public static TabularDef parse(JSONObject object) throws JSONException {
        // When the cells key is absent, these counts drive the generating constructor, so both
        // must be nonzero in that case.
        int col = object.optInt(COLUMN_NUMBER);
        int row = object.optInt(ROW_NUMBER);
        JSONArray cellsJson = object.optJSONArray(CELLS);
        TabularDef def;
        if (cellsJson == null) {
            def = new TabularDef(col, row);
        } else {
            List cells = new ArrayList();
            for (int i = 0, count = cellsJson.length(); i < count; i++) {
                // Cells keep the array's order and replace the generated grid entirely. Their
                // number is not compared with col and row.
                cells.add(TabularCellDef.parse(cellsJson.optJSONObject(i)));
            }
            def = new TabularDef(col, row, cells);
        }
        // A null default leaves the name unset, so toJSONObject omits the key again and an absent
        // name stays absent.
        def.setInstanceName(object.optString(INSTANCENAME, null));
        // These two keys are literals rather than constants. They must stay equal to the literals
        // written in toJSONObject, or the maps are lost on a round trip.
        JSONObject peroptyObject = object.optJSONObject("colWidthInfos");
        if (peroptyObject != null) {
            def.colWidthInfos = KVMapDef.parse(peroptyObject);
        }
        peroptyObject = object.optJSONObject("rowHeightInfos");
        if (peroptyObject != null) {
            def.rowHeightInfos = KVMapDef.parse(peroptyObject);
        }
        JSONArray rowsHeightJson = object.optJSONArray(ROWS_HEIGHT);
        if (null != rowsHeightJson) {
            // getDouble is stricter than the opt* reads above. A non-numeric entry fails the whole
            // parse with JSONException.
            def.rowsHeight = new double[rowsHeightJson.length()];
            for (int i = 0, count = rowsHeightJson.length(); i < count; i++) {
                def.rowsHeight[i] = rowsHeightJson.getDouble(i);
            }
        }
        JSONArray colWidthJson = object.optJSONArray(COLS_WIDTH);
        if (null != colWidthJson) {
            def.colsWidth = new double[colWidthJson.length()];
            for (int i = 0, count = colWidthJson.length(); i < count; i++) {
                def.colsWidth[i] = colWidthJson.getDouble(i);
            }
        }
        def.width = object.optDouble("width", 0);
        def.height = object.optDouble("height", 0);
        return def;
    }

    /**
     * Converts the entire object into <code>JSONObject</code> type.
     *
     * @return <code>JSONObject</code> type of this object
     */
    @Override
    public JSONObject toJSONObject() throws JSONException {
        // Width and height are always written, and parse reads them back, using 0 when a key is
        // absent. The two info maps have no setters and are filled only by parse.
        JSONObject json = new JSONObject();
        json.put(COLUMN_NUMBER, colNum);
        json.put(ROW_NUMBER, rowNum);
        if (instanceName != null) {
            json.put(INSTANCENAME, instanceName);
        }
        if (rowHeightInfos != null) {
            json.put("rowHeightInfos", rowHeightInfos);
        }
        if (colWidthInfos != null) {
            json.put("colWidthInfos", colWidthInfos);
        }
        if (rowsHeight != null) {
            json.put(ROWS_HEIGHT, rowsHeight);
        }
        if (colsWidth != null) {
            json.put(COLS_WIDTH, colsWidth);
        }
        json.put("width", this.width);
        json.put("height", this.height);
        json.put(CELLS, cells);
        return json;
    }

    /**
     * Returns class name of the implementation of this object.
     *
     * @return class name of this object
     */
    @Override
    public String getObjectClass() {
        return this.getClass().getName();
    }
}
