/*
 * Describes a table component on top of the ComponentDef base: its layout type, display flags, and
 * ordered lists of detail, group, header, footer and sort definitions. toJSONObject writes the
 * base JSON first, then the flags, then one array for each list that exists, with each element
 * serialized by its own toJSONObject. parse mirrors this: ComponentDef.parse fills the base
 * fields, then the table keys are read and each parsed element is appended through the add
 * methods. Each list stays null until its first add or, for sorts, a setSorts call.
 */
package com.mirevo.web.beans.create;

import com.mirevo.web.beans.SortDef;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TableDef extends ComponentDef {

    private static final long serialVersionUID = 6953580771555356047L;

    /**
     * Passes its own class name to the ComponentDef constructor.
     */
    public TableDef() {
        super(TableDef.class.getName());
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isCreateGroupColumn() {
        return createGroupColumn;
    }

    public void setCreateGroupColumn(boolean createGroupColumn) {
        this.createGroupColumn = createGroupColumn;
    }

    // combine group header, show only first level group header.
    public boolean isCombineGroupHeaders() {
        return combineGroupHeaders;
    }

    public void setCombineGroupHeaders(boolean combineGroupHeaders) {
        this.combineGroupHeaders = combineGroupHeaders;
    }

    /**
     * Returns the stored list itself, or null if no detail was added, so changes made to it show
     * up in the next toJSONObject.
     */
    public List getDetails() {
        return details;
    }

    /**
     * Creates the list on the first call; entries keep insertion order, and duplicates are
     * appended as given.
     */
    public void addDetail(DetailDef detail) {
        if (details == null) {
            details = new ArrayList();
        }
        details.add(detail);
    }

    public void addHeader(HeaderDef header) {
        if (headers == null) {
            headers = new ArrayList();
        }
        headers.add(header);
    }

    public void addFooter(FooterDef footer) {
        if (footers == null) {
            footers = new ArrayList();
        }
        footers.add(footer);
    }

    public List getGroups() {
        return groups;
    }

    public void addGroup(GroupDef group) {
        if (groups == null) {
            groups = new ArrayList();
        }
        groups.add(group);
    }

    public List getHeaders() {
        return headers;
    }

    public List getFooters() {
        return footers;
    }

    public boolean isHideDetail() {
        return hideDetail;
    }

    public void setHideDetail(boolean hideDetail) {
        this.hideDetail = hideDetail;
    }

    public String toString() {
        try {
            return toJSONObject().toString();
        } catch (Exception e) {
            return getClass().getName() + '@' + Integer.toHexString(hashCode());
        }
    }

    public JSONObject toJSONObject() throws JSONException {
        // parent class's json value
        JSONObject json = super.toJSONObject();
        // type is always written, including -1 for an unknown type.
        json.put("type", Integer.valueOf(type));
        json.put("hideDetail", Boolean.valueOf(hideDetail));
        json.put("createGroupColumn", Boolean.valueOf(createGroupColumn));
        json.put("combineGroupHeaders", Boolean.valueOf(combineGroupHeaders));
        // A list that was never created is left out, while a created but empty list is written as
        // an empty array; parse treats both the same, since an empty array adds nothing and the
        // list stays null.
        if (details != null) {
            JSONArray arr = new JSONArray();
            // The list is raw, so each element is cast, and an element of another type would throw
            // ClassCastException here.
            for (Iterator iter = details.iterator(); iter.hasNext();) {
                DetailDef detail = (DetailDef) iter.next();
                arr.put(detail.toJSONObject());
            }
            json.put("details", arr);
        }
        if (groups != null) {
            JSONArray arr = new JSONArray();
            for (Iterator iter = groups.iterator(); iter.hasNext();) {
                GroupDef group = (GroupDef) iter.next();
                arr.put(group.toJSONObject());
            }
            json.put("groups", arr);
        }
        if (headers != null) {
            JSONArray arr = new JSONArray();
            for (Iterator iter = headers.iterator(); iter.hasNext();) {
                HeaderDef header = (HeaderDef) iter.next();
                arr.put(header.toJSONObject());
            }
            json.put("headers", arr);
        }
        if (footers != null) {
            JSONArray arr = new JSONArray();
            for (Iterator iter = footers.iterator(); iter.hasNext();) {
                FooterDef footer = (FooterDef) iter.next();
                arr.put(footer.toJSONObject());
            }
            json.put("footers", arr);
        }
        // Sorts are written last, as SortDef JSON objects in list order.
        if (sorts != null) {
            JSONArray jsonSorts = new JSONArray();
            for (Iterator iter = sorts.iterator(); iter.hasNext();) {
                SortDef sortDef = (SortDef) iter.next();
                jsonSorts.add(sortDef.toJSONObject());
            }
            json.put("sorts", jsonSorts);
        }
        return json;
    }

    /**
     * 
     * @param value
     *            JSON String value
     * @return TableDef instance
     * @throws JSONException
     */
    public static TableDef parse(String value) throws JSONException {
        // Malformed text fails in the JSONObject constructor with JSONException.
        return parse(new JSONObject(value));
    }

    public static TableDef parse(JSONObject json) throws JSONException {
        TableDef table = null;
        // A null object gives null rather than an empty table.
        if (json != null) {
            table = new TableDef();
            // ComponentDef.parse fills the inherited fields of the new table before any
            // table-specific key is read.
            ComponentDef.parse(json, table);
            // A missing type gives -1, the same unknown value the field starts with.
            table.setType(json.optInt("type", -1));
            table.setHideDetail(json.optBoolean("hideDetail", false));
            table.setCreateGroupColumn(json.optBoolean("createGroupColumn", false));
            table.setCombineGroupHeaders(json.optBoolean("combineGroupHeaders", false));
            JSONObject detailJSON;
            JSONArray detailArrJSON = json.optJSONArray("details");
            // Elements that are not JSON objects make optJSONObject return null and are skipped,
            // so an array holding one object and one number adds one detail.
            if (detailArrJSON != null) {
                for (int i = 0, s = detailArrJSON.length(); i < s; i++) {
                    detailJSON = detailArrJSON.optJSONObject(i);
                    if (detailJSON != null) {
                        DetailDef detail = DetailDef.parse(detailJSON);
                        table.addDetail(detail);
                    }
                }
            }
            JSONObject groupJSON;
            JSONArray groupArrJSON = json.optJSONArray("groups");
            if (groupArrJSON != null) {
                for (int i = 0, s = groupArrJSON.length(); i < s; i++) {
                    groupJSON = groupArrJSON.optJSONObject(i);
                    if (groupJSON != null) {
                        GroupDef group = GroupDef.parse(groupJSON);
                        table.addGroup(group);
                    }
                }
            }
            JSONObject headerJSON;
            JSONArray headerArrJSON = json.optJSONArray("headers");
            if (headerArrJSON != null) {
                for (int i = 0, s = headerArrJSON.length(); i < s; i++) {
                    headerJSON = headerArrJSON.optJSONObject(i);
                    if (headerJSON != null) {
                        HeaderDef header = HeaderDef.parse(headerJSON);
                        table.addHeader(header);
                    }
                }
            }
            JSONObject footerJSON;
            JSONArray footerArrJSON = json.optJSONArray("footers");
            if (footerArrJSON != null) {
                for (int i = 0, s = footerArrJSON.length(); i < s; i++) {
                    footerJSON = footerArrJSON.optJSONObject(i);
                    if (footerJSON != null) {
                        FooterDef footer = FooterDef.parse(footerJSON);
                        table.addFooter(footer);
                    }
                }
            }

            // Each sort element is handed to SortDef.parse, and its result is added through
            // addSort, keeping array order.
            JSONArray jsonSorts = json.optJSONArray("sorts");
            if (jsonSorts != null) {
                int count = jsonSorts.length();
                for (int i = 0; i < count; i++) {
                    JSONObject jsonSort = jsonSorts.optJSONObject(i);
                    table.addSort(SortDef.parse(jsonSort));
                }
            }
        }
        return table;
    }

    /**
     * Creates the sort list on first use; after setSorts, it appends to the list that was set.
     */
    public void addSort(SortDef sort) {
        if (sorts == null) {
            sorts = new ArrayList();
        }
        sorts.add(sort);
    }

    public String getObjectClass() {
        return getClass().getName();
    }

    /**
     * @return the sorts
     */
    public List getSorts() {
        return sorts;
    }

    /**
     * @param sorts
     *            the sorts to set
     */
    public void setSorts(List sorts) {
        // Stores the given list itself, and passing null clears the sorts until the next addSort.
        this.sorts = sorts;
    }

    /**
     * Table type of this TableDef instance.
     */
    private int type = -1; // Unknown Type

    /**
     * Layout type codes stored by setType and parse; nothing here checks that a stored value is
     * one of them.
     */
    public static final int TYPE_GROUPABOVE = 0;

    public static final int TYPE_LEFTABOVE = 1;

    public static final int TYPE_GROUPLEFT = 2;

    public static final int TYPE_SUMMARY = 3;

    private boolean hideDetail = false;

    private boolean createGroupColumn = false;

    private boolean combineGroupHeaders = false;

    /**
     * Lists of DetailDef, GroupDef, HeaderDef and FooterDef elements, each null until its first
     * add.
     */
    private List details;

    private List groups;

    private List headers;

    private List footers;

    /**
     * @serial holds SortDef instances.
     */
    private List sorts;
}
