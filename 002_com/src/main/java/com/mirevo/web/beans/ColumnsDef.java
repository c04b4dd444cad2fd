/*
 * Describes a set of selected columns plus layout settings on top of the scope fields from
 * DCScope. The layout settings cover position, direction, offset, title, depths, grouping, size
 * and location. parse fills the inherited fields through DCScope.parse. It then reads four
 * optional string arrays (columns, sqls, functions, displayNames) into Lists, followed by a row of
 * optional strings, several of them stored under short keys. toJSONObject writes the same data
 * back and adds each list or string only when it is present. The three *Array getters copy the
 * lists into String arrays and never return null.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.beans.create.DCScope;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ColumnsDef extends DCScope implements ResultObject {

    /**
     * Stays null until addColumn or setColumns is called. parse leaves it null when the columns
     * array is missing or empty, because only addColumn creates the list.
     */
    private List columns;
    private String posIdx;
    private String offset;
    private String direction;
    private String title;
    private String xDepth;
    private String yDepth;
    private String type;
    private String before;
    private String column;
    private String size;
    private String verticalToDetail;
    private String groupName;
    private String groupPanel;
    private String indentGroup;
    private String location;
    /**
     * Filled from the sqls key with one string per array entry, in array order; null when the key
     * is absent.
     */
    private List columnSQLTypes; //selected column's sql type...

    /**
     * Both lists are null when their key is absent and empty when their JSON array is empty,
     * unlike columns, which stays null when its array is empty.
     */
    private List functions;
    private List displayNames;

    public String getxDepth() {
        return xDepth;
    }

    public void setxDepth(String xDepth) {
        this.xDepth = xDepth;
    }

    public String getyDepth() {
        return yDepth;
    }

    public void setyDepth(String yDepth) {
        this.yDepth = yDepth;
    }

    /**
     * Returns a fresh array sized to the list, or a zero-length array when columns is null.
     * Copying into a String[] means every element must be a String, or toArray throws
     * ArrayStoreException.
     */
    public String[] getColumnsArray() {
        String[] cols = new String[columns == null ? 0 : columns.size()];
        if (columns != null) {
            columns.toArray(cols);
        }
        return cols;
    }

    public List getColumns() {
        return columns;
    }

    public void setColumns(List columns) {
        this.columns = columns;
    }

    /**
     * Creates the list on first use. Duplicates are kept, and entries stay in insertion order.
     */
    public void addColumn(String columnName) {
        if (columns == null) {
            columns = new ArrayList();
        }
        columns.add(columnName);
    }

    private static final long serialVersionUID = 983401748104395982L;

    public List getFunctions() {
        return functions;
    }

    public void setFunctions(List functions) {
        this.functions = functions;
    }

    /**
     * Same conversion as getColumnsArray: a zero-length array when functions is null.
     */
    public String[] getFunctionsArray() {
        String[] funcs = new String[functions == null ? 0 : functions.size()];
        if (functions != null) {
            functions.toArray(funcs);
        }
        return funcs;
    }

    public List getDisplayNames() {
        return displayNames;
    }

    public void setDisplayNames(List displayNames) {
        this.displayNames = displayNames;
    }

    /**
     * Same conversion again, for displayNames.
     */
    public String[] getDisplayNamesArray() {
        String[] dnames = new String[displayNames == null ? 0 : displayNames.size()];
        if (displayNames != null) {
            displayNames.toArray(dnames);
        }
        return dnames;
    }


    /**
     * The accessors are named posIndex, while the field and the JSON key are posIdx.
     */
    public String getPosIndex() {
        return posIdx;
    }

    public void setPosIndex(String posIndex) {
        this.posIdx = posIndex;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBefore() {
        return before;
    }

    public void setBefore(String before) {
        this.before = before;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getVerticalToDetail() {
        return verticalToDetail;
    }

    public void setVerticalToDetail(String verticalToDetail) {
        this.verticalToDetail = verticalToDetail;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupPanel() {
        return groupPanel;
    }

    public void setGroupPanel(String groupPanel) {
        this.groupPanel = groupPanel;
    }

    public String getIndentGroup() {
        return indentGroup;
    }

    public void setIndentGroup(String indentGroup) {
        this.indentGroup = indentGroup;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Wraps the text in a JSONObject and hands it to parse(JSONObject).
     */
    public static ColumnsDef parse(String cdef) throws JSONException {
        return (parse(new JSONObject(cdef)));
    }

    public List getColumnSQLTypes() {
        return columnSQLTypes;
    }

    public void setColumnSQLTypes(List columnSQLTypes) {
        this.columnSQLTypes = columnSQLTypes;
    }

    /**
     * Returns null for a null object, and each array key is optional. Example:
     * {"columns":[],"sqls":[]} leaves columns null, because addColumn is never called, but sets
     * columnSQLTypes to an empty list.
     */
    public static ColumnsDef parse(JSONObject obj) {
        ColumnsDef cdef = null;
        if (obj != null) {
            cdef = new ColumnsDef();
            DCScope.parse(obj, cdef);
            JSONArray jsonCols = obj.optJSONArray("columns");
            if (jsonCols != null) {
                int len = jsonCols.length();
                for (int ccol = 0; ccol < len; ccol++) {
                    // Each entry goes through addColumn, which creates the list when the first
                    // entry arrives.
                    cdef.addColumn(jsonCols.optString(ccol));
                }
            }
            JSONArray sqls = obj.optJSONArray("sqls");
            if (sqls != null) {
                List sqlList = new ArrayList();
                int len = sqls.length();
                for (int csql = 0; csql < len; csql++)
                    sqlList.add(sqls.optString(csql));
                cdef.setColumnSQLTypes(sqlList);
            }

            JSONArray functions = obj.optJSONArray("functions");
            if (functions != null) {
                List list = new ArrayList();
                int len = functions.length();
                for (int c = 0; c < len; c++) {
                    list.add(functions.optString(c));
                }
                cdef.setFunctions(list);
            }

            JSONArray dnames = obj.optJSONArray("displayNames");

            if (dnames != null) {
                List list = new ArrayList();
                int len = dnames.length();
                for (int c = 0; c < len; c++)
                    list.add(dnames.optString(c));
                cdef.setDisplayNames(list);
            }

            // Each scalar below is null when its key is missing, which also keeps toJSONObject
            // from writing it back.
            cdef.posIdx = obj.optString("posIdx", null);
            cdef.xDepth = obj.optString("xDepth", null);
            cdef.yDepth = obj.optString("yDepth", null);

            cdef.direction = obj.optString("direction", null);
            cdef.offset = obj.optString("offset", null);
            cdef.title = obj.optString("title", null);
            cdef.type = obj.optString("type", null);
            cdef.before = obj.optString("before", null);
            // Several fields use short keys: column as col, size as insize, verticalToDetail as
            // verDetail, groupName as gname, groupPanel as gpname, indentGroup as ingname,
            // location as loc. Renaming a key on only one side of parse and toJSONObject breaks
            // the round trip.
            cdef.column = obj.optString("col", null);
            cdef.size = obj.optString("insize", null);
            cdef.verticalToDetail = obj.optString("verDetail", null);
            cdef.groupName = obj.optString("gname", null);
            cdef.groupPanel = obj.optString("gpname", null);
            cdef.indentGroup = obj.optString("ingname", null);
            cdef.location = obj.optString("loc", null);
        }
        return cdef;
    }

    /**
     * If toJSONObject throws, returns the class name, "@" and the hex hash code, the same form
     * Object.toString produces.
     */
    public String toString() {
        try {
            return toJSONObject().toString();
        } catch (Exception e) {
            return getClass().getName() + "@" + Integer.toHexString(hashCode());
        }
    }

    /**
     * Adds only non-null values to the DCScope JSON; a list goes in only when listToJSONArray
     * returns non-null for it. xDepth and yDepth are not written, so after a round trip they come
     * back null.
     */
    public JSONObject toJSONObject() throws JSONException {
        JSONObject obj = super.toJSONObject();
        JSONArray jsonCols = JSONArray.listToJSONArray(columns);
        if (jsonCols != null) {
            obj.put("columns", jsonCols);
        }
        JSONArray sqls = JSONArray.listToJSONArray(columnSQLTypes);
        if (sqls != null) {
            obj.put("sqls", sqls);
        }
        JSONArray functions = JSONArray.listToJSONArray(this.functions);
        if (functions != null) {
            obj.put("functions", functions);
        }

        JSONArray dnames = JSONArray.listToJSONArray(displayNames);
        if (dnames != null) {
            obj.put("displayNames", dnames);
        }

        if (this.posIdx != null) {
            obj.put("posIdx", this.posIdx);
        }
        if (direction != null) {
            obj.put("direction", direction);
        }
        if (offset != null) {
            obj.put("offset", offset);
        }
        if (title != null) {
            obj.put("title", title);
        }
        if (type != null) {
            obj.put("type", type);
        }
        if (before != null) {
            obj.put("before", before);
        }
        if (column != null) {
            obj.put("col", column);
        }
        if (size != null) {
            obj.put("insize", size);
        }
        if (verticalToDetail != null) {
            obj.put("verDetail", verticalToDetail);
        }
        if (groupName != null) {
            obj.put("gname", groupName);
        }
        if (groupPanel != null) {
            obj.put("gpname", groupPanel);
        }
        if (indentGroup != null) {
            obj.put("ingname", indentGroup);
        }
        if (location != null) {
            obj.put("loc", location);
        }
        return obj;
    }

    /**
     * Uses the runtime class, so a subclass instance reports the subclass name.
     */
    public String getObjectClass() {
        return getClass().getName();
    }
}
