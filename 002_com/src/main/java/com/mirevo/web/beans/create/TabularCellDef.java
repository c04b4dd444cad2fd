package com.mirevo.web.beans.create;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.Properties;

/**
 * This class represents a tabular cell in a tabular report.
 */
public class TabularCellDef implements ResultObject {

    /**
     * Constructor which takes row span and column span.
     * 
     * @param colIndex
     *            column index in the visual grid
     * @param rowIndex
     *            row index in the visual grid
     * @param width
     *            width span in the total layout percentage.
     * @param height
     *            height of the cell
     * @param colSpan
     *            number of columns this cell will take in row
     * @param rowSpan
     *            number of rows this cell will take in column
     * @param alignment
     *            alignment type (0 - LEFT, 1 - RIGHT, 2 - CENTER)
     * @param component
     *            display component name
     */
    public TabularCellDef(int colIndex, int rowIndex, double width, double height, int colSpan, int rowSpan, int alignment, String component) {
        // The id is not set here, so it stays 0, while parse gives a missing id -1.
        this.colIndex = colIndex;
        this.rowIndex = rowIndex;
        this.width = width;
        this.height = height;
        this.rowSpan = rowSpan;
        this.colSpan = colSpan;
        this.alignment = alignment;
        // Goes through setComponent so that a null name becomes "".
        setComponent(component);
    }

    /**
     * This constructor leaves alignment at 0 and component null, so toJSONObject writes no
     * component key for such a cell.
     */
    public TabularCellDef(int id, int colIndex, int rowIndex, double width, double height, int colSpan, int rowSpan) {
        this.id = id;
        this.colIndex = colIndex;
        this.rowIndex = rowIndex;
        this.colSpan = colSpan;
        this.rowSpan = rowSpan;
        this.width = width;
        this.height = height;
    }

    /**
     * Constructor which defaults column and row span to 1, zero alignment and blank component.
     * 
     * @param col
     *            column index in the grid
     * @param row
     *            row index in the grid
     * @param width
     *            width span of percentage
     * @param height
     *            height of the cell
     */
    public TabularCellDef(int col, int row, double width, double height) {
        this(col, row, width, height, 1, 1, 0, "");
    }

    /**
     * Empty constructor for parsing JSON string.
     * 
     * @see TabularCellDef#parse(JSONObject)
     */
    private TabularCellDef() {
    }

    public int getColIndex() {
        return colIndex;
    }

    public void setColIndex(int colIndex) {
        this.colIndex = colIndex;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public int getColSpan() {
        return colSpan;
    }

    public void setColSpan(int width) {
        this.colSpan = width;
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public void setRowSpan(int length) {
        this.rowSpan = length;
    }

    public double getWidth() {
        return width;
    }

    /**
     * The argument is a float, so a width set here, like a height set through setHeight, carries
     * only float precision even though the field is a double.
     */
    public void setWidth(float width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public int getAbsWidth() {
        return absWidth;
    }

    public void setAbsWidth(int absWidth) {
        this.absWidth = absWidth;
    }

    public int getAbsHeight() {
        return absHeight;
    }

    public void setAbsHeight(int absLength) {
        this.absHeight = absLength;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public String getComponent() {
        return component;
    }

    /**
     * Null is stored as "", so a cell whose component was last set through this method always
     * writes a component key.
     */
    public void setComponent(String component) {
        if (component == null) {
            component = "";
        }
        this.component = component;
    }

    public String toString() {
        try {
            return toJSONObject().toString();
        } catch (JSONException e) {
        }
        return getClass().getName() + '@' + Integer.toHexString(hashCode());
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(CELLID, Integer.valueOf(id));
        json.put(COLUMN_INDEX, Integer.valueOf(colIndex));
        json.put(ROW_INDEX, Integer.valueOf(rowIndex));
        json.put(COLUMN_SPAN, Integer.valueOf(colSpan));
        json.put(ROW_SPAN, Integer.valueOf(rowSpan));
        json.put(WIDTH, Double.valueOf(width));
        json.put(HEIGHT, Double.valueOf(height));
        // A value of -1 is left out of the JSON. Parse then reads the missing key as 0, which is
        // LEFT.
        if (alignment != -1) {
            json.put(ALIGNMENT, Integer.valueOf(alignment));
        }
        if (component != null) {
            json.put(COMPONENT, component);
        }
        if (instanceName != null) {
            json.put(INSTANCENAME, instanceName);
        }
        json.put("absWidth", Integer.valueOf(absWidth));
        json.put("absHeight", Integer.valueOf(absHeight));
        return json;
    }

    public static TabularCellDef parse(String value) throws JSONException {
        return parse(new JSONObject(value));
    }

    /**
     * Returns null for a null object. Fields are assigned directly and skip setComponent, so a
     * missing component stays null instead of becoming "". A missing alignment becomes LEFT.
     * Missing spans and sizes take the optInt and optDouble defaults, not the span of 1 from the
     * four-argument constructor.
     */
    public static TabularCellDef parse(JSONObject json) {
        TabularCellDef cell = null;
        if (json != null) {
            cell = new TabularCellDef();
            cell.id = json.optInt(CELLID, -1);
            cell.colIndex = json.optInt(COLUMN_INDEX);
            cell.rowIndex = json.optInt(ROW_INDEX);
            cell.colSpan = json.optInt(COLUMN_SPAN);
            cell.rowSpan = json.optInt(ROW_SPAN);
            cell.width = json.optDouble(WIDTH);
            cell.height = json.optDouble(HEIGHT);
            cell.alignment = json.optInt(ALIGNMENT, 0);
            cell.component = json.optString(COMPONENT, null);
            cell.instanceName = json.optString(INSTANCENAME, null);
            cell.absWidth = json.optInt("absWidth");
            cell.absHeight = json.optInt("absHeight");
        }
        return cell;
    }

    /**
     * Returns the instance name of this cell.
     * 
     * @return instance name
     */
    public String getInstanceName() {
        return instanceName;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    public String getObjectClass() {
        return getClass().getName();
    }

    /**
     * These properties are neither written by toJSONObject nor read by parse.
     */
    protected Properties attrs = new Properties();

    /**
     * Id of this table cell
     */
    private int id;

    private int colIndex;

    private int rowIndex;

    private int colSpan;

    private int rowSpan;

    private double width;

    private double height;

    private int absWidth;

    private int absHeight;

    private int alignment = 0;

    private String component;

    private String instanceName;

    private static final long serialVersionUID = 2216281388818816224L;

    // attribute names of this cell
    public static final transient String COLUMN_INDEX = "colIndex";

    public static final transient String ROW_INDEX = "rowIndex";

    public static final transient String COLUMN_SPAN = "colSpan";

    public static final transient String ROW_SPAN = "rowSpan";

    public static final transient String WIDTH = "width";

    public static final transient String HEIGHT = "height";

    public static final transient String ALIGNMENT = "alignment";

    public static final transient String COMPONENT = "component";

    public static final transient String CELLID = "id";

    public static final transient String INSTANCENAME = "instance";

    /**
     * @see #setAlignment(int)
     */
    public static final transient int LEFT = 0;

    public static final transient int RIGHT = 1;

    public static final transient int CENTER = 2;
}
