/*
 * Holds the settings of one resize operation and converts them to and from JSON. These settings
 * are sizes and original sizes as strings, an increase value, a reference point, row and column
 * indexes, and four flags. toJSONObject and parse use the same short keys (vsize, osize, ovsize,
 * fields), so an object written by one can be read back by the other. parse fills each missing
 * flag with the same default the field declaration gives it.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ResizeDef implements ResultObject {
	private String size, verticalSize, originalSize, oriVerSize, increase, referPoint;
    /**
     * autoResize starts false and increaseTable starts true, and parse restores these values when
     * the keys are absent. An object read from empty JSON therefore matches a new one in every
     * field except size.
     */
    private boolean autoResize = false, increaseTable = true;
    private String colIdx; // incolumn
    private String rowIdx; // inrow
    private boolean resizeTabular = false; // true - resize tabular
    private boolean changeWholeRowCol = true; // false - change field in the row/column
    /**
     * Stays null unless set or parsed, and parse fills it with one string per element of the
     * "fields" array, in array order.
     */
    private List changedFields = null; // saved field for each row/column



    public final String getSize() {
        return size;
    }

    public final void setSize(String val) {
        size = val;
    }

    public final String getVerticalSize() {
        return verticalSize;
    }

    public final void setVerticalSize(String val) {
        verticalSize = val;
    }

    public final String getOriginalSize() {
        return originalSize;
    }

    public final void setOriginalSize(String val) {
        originalSize = val;
    }

    public final String getOriVerSize() {
        return oriVerSize;
    }

    public final void setOriVerSize(String val) {
        oriVerSize = val;
    }

    public final String getIncrease() {
        return increase;
    }

    public final void setIncrease(String val) {
        increase = val;
    }

    public final String getReferPoint() {
        return referPoint;
    }

    public final void setReferPoint(String val) {
        referPoint = val;
    }

    public boolean isIncreaseTable()
    {
        return increaseTable;
    }

    public void setIncreaseTable(boolean increaseTable)
    {
        this.increaseTable = increaseTable;
    }

    public boolean isAutoResize()
    {
        return autoResize;
    }

    public void setAutoResize(boolean autoResize)
    {
        this.autoResize = autoResize;
    }

    public String getColIdx()
    {
        return colIdx;
    }

    public void setColIdx(String colIdx)
    {
        this.colIdx = colIdx;
    }

    public String getRowIdx()
    {
        return rowIdx;
    }

    public void setRowIdx(String rowIdx)
    {
        this.rowIdx = rowIdx;
    }

    public boolean isResizeTabular()
    {
        return resizeTabular;
    }

    public void setResizeTabular(boolean resizeTabular)
    {
        this.resizeTabular = resizeTabular;
    }

    public boolean isChangeWholeRowCol()
    {
        return changeWholeRowCol;
    }

    public void setChangeWholeRowCol(boolean changeWholeRowCol)
    {
        this.changeWholeRowCol = changeWholeRowCol;
    }

    public List getChangedFields()
    {
        return changedFields;
    }

    public void setChangedFields(List changedFields)
    {
        this.changedFields = changedFields;
    }

    /**
     * Null string fields and a null field list are left out. The flags autoresize, increaseTable,
     * resizeTabular and changeWholeRowCol are always written.
     */
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        if (size != null) {
            json.put("size", size);
        }

        if (verticalSize != null) {
            json.put("vsize", verticalSize);
        }

        if (originalSize != null) {
            json.put("osize", originalSize);
        }

        if (oriVerSize != null) {
            json.put("ovsize", oriVerSize);
        }

        if (increase != null) {
            json.put("increase", increase);
        }

        if (referPoint != null) {
            json.put("referPoint", referPoint);
        }

        if (rowIdx != null)
        {
            json.put("rowIdx", rowIdx);
        }

        if (colIdx != null)
        {
            json.put("colIdx", colIdx);
        }

        if (changedFields != null)
        {
            // The list is converted by JSONArray.listToJSONArray, and parse reads the elements
            // back with optString, so the entries are expected to be strings.
            json.put("fields", JSONArray.listToJSONArray(changedFields));
        }

        json.put("autoresize", autoResize);
        json.put("increaseTable", increaseTable);
        json.put("resizeTabular", resizeTabular);
        json.put("changeWholeRowCol", changeWholeRowCol);

        return (json);
    }

    /**
     * The text is turned into a JSONObject first, and malformed text makes that step throw
     * JSONException, which is passed on to the caller.
     */
    public static ResizeDef parse(String source) throws JSONException {
        return parse(new JSONObject(source));
    }

    public static ResizeDef parse(JSONObject json) throws JSONException {
    	// Stays null and is returned as null when json is null; otherwise each field is taken from
    	// its key or from a default.
    	ResizeDef res = null;

        if (json != null) {
        	res = new ResizeDef();

        	res.increase = json.optString("increase", null);
        	res.referPoint = json.optString("referPoint", null);
        	// Unlike the other strings, size defaults to "0" rather than null. Writing an object
        	// with a null size and parsing it back gives size "0", and a later toJSONObject then
        	// emits "size":"0".
        	res.size = json.optString("size", "0");
        	res.verticalSize = json.optString("vsize", null);
        	res.originalSize = json.optString("osize", null);
        	res.oriVerSize = json.optString("ovsize", null);

        	res.autoResize = json.optBoolean("autoresize", false);
            res.increaseTable = json.optBoolean("increaseTable", true);
            res.colIdx = json.optString("colIdx", null);
            res.rowIdx = json.optString("rowIdx", null);
            res.resizeTabular = json.optBoolean("resizeTabular", false);
            res.changeWholeRowCol = json.optBoolean("changeWholeRowCol", true);

            // A missing "fields" key leaves changedFields null. An empty array gives an empty
            // list, which toJSONObject writes back as an empty array instead of leaving it out.
            JSONArray fields = json.optJSONArray("fields");
            if (fields != null)
            {
                List changedFields = new ArrayList();
                for (int i = 0, len = fields.length(); i < len; i++)
                {
                    changedFields.add(fields.optString(i));
                }

                res.setChangedFields(changedFields);
            }

        }

        return (res);
    }

    public String getObjectClass() {
        return (getClass().getName());
    }

    private static final long serialVersionUID = 8933677875500292776L;
}
